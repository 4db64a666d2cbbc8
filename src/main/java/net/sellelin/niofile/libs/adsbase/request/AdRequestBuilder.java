/*
 * Builds report addresses and the SDK's User-Agent text from the server address and app id that
 * AppIdProvider supplies.
 */
package net.sellelin.niofile.libs.adsbase.request;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import net.sellelin.niofile.libs.util.SdkVersion;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

/**
 * Builds the ad server's request addresses from the server setting in the manifest.
 */
public class AdRequestBuilder {

    /**
     * The server's address with the path, the encoded parameters, the app id, the channel and
     * the request code.
     */
    public static String buildReportQuery(Context ctx, String path, String params, int channel, String code) {
        // Uri.Builder percent-encodes every value, and the channel number is turned into text
        // first. The parameters always appear in the order p, app, ch, c.
        return Uri.parse(AppIdProvider.getServerUrl(ctx) + path).buildUpon()
                .appendQueryParameter("p", params)
                .appendQueryParameter("app", AppIdProvider.getAppId(ctx))
                .appendQueryParameter("ch", String.valueOf(channel))
                .appendQueryParameter("c", code)
                .build().toString();
    }

    public static String getUserAgent() {
        // For example, version code 12 on release 13 with model X gives "niofile/12 (Android 13;
        // X)".
        return "niofile/" + SdkVersion.getVersionCode() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
