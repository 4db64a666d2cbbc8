/*
 * Builds the full address once, then sends the same body through HttpFetcher again on each
 * failure, returning the first answer that arrives.
 */
package net.sellelin.niofile.libs.adsbase.engine.request.send;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import net.sellelin.niofile.libs.common.http.request.RequestInfo;
import net.sellelin.niofile.libs.support.net.HttpFetcher;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

import org.json.JSONObject;

/**
 * POSTs a JSON request to a path of the ad server and returns its answer.
 */
public class RequestSender {

    /**
     * The ad type, the channel and the app id go into the query, with the extra query text when
     * there is one. The request is tried up to attempts times; the last failure is thrown.
     */
    public static String send(Context ctx, String path, JSONObject body, int adType, Map<String, String> headers,
                              String extraQuery, int attempts, String channel, RequestInfo info) throws IOException {
        // appendQueryParameter percent-encodes each value, so a channel containing spaces or
        // ampersands stays a single parameter.
        String url = Uri.parse(AppIdProvider.getServerUrl(ctx) + path).buildUpon()
                .appendQueryParameter("ad", String.valueOf(adType))
                .appendQueryParameter("ch", channel)
                .appendQueryParameter("app", AppIdProvider.getAppId(ctx))
                .build().toString();
        if (extraQuery != null) {
            // extraQuery is appended as is, unencoded, after the built parameters, so it must
            // already be query text such as "k=v".
            url += "&" + extraQuery;
        }
        IOException last = null;
        // Math.max guarantees at least one try, so attempts of 0 or less still sends once. This
        // also ensures last is set before the throw below.
        for (int i = 0; i < Math.max(1, attempts); i++) {
            try {
                return HttpFetcher.request(url, body.toString(), headers, info);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
