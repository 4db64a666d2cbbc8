/*
 * Returns a new DefaultHttpClient on every call, with its parameters set before any request: 20000
 * ms to connect, 30000 ms of socket read timeout, and the user agent AdRequestBuilder reports.
 */
package net.sellelin.niofile.libs.common.http;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.request.AdRequestBuilder;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The SDK's HTTP client for downloads: 20 s to connect, 30 s between reads, the SDK's user agent.
 */
public class HttpClientFactory {

    public static DefaultHttpClient create(Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpProtocolParams.setUserAgent(params, AdRequestBuilder.getUserAgent());
        return client;
    }
}
