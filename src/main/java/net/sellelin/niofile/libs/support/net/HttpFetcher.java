/*
 * Performs one blocking HTTP exchange and returns the body as UTF-8 text. request sets timeouts,
 * the SDK user agent, request-info headers and caller headers, and POSTs a JSON body when given
 * one. It then rejects status codes outside 2xx before reading. The connection is disconnected on
 * every path, success or failure.
 */
package net.sellelin.niofile.libs.support.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.sellelin.niofile.libs.adsbase.request.AdRequestBuilder;
import net.sellelin.niofile.libs.common.http.request.RequestInfo;

/**
 * Plain HTTP for the ad server's requests. The answer's body is returned as text; a status that
 * is not 2xx throws.
 */
public class HttpFetcher {

    public static String fetch(Context ctx, String url, RequestInfo info) throws IOException {
        return request(url, null, null, info);
    }

    /**
     * GETs the url, or POSTs the body as JSON when there is one.
     */
    public static String request(String url, String body, Map<String, String> headers, RequestInfo info) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take 20 s and each read 30 s. A timeout surfaces as an IOException to
            // the caller.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-Agent", AdRequestBuilder.getUserAgent());
            if (info != null) {
                // String.valueOf turns each value into text, so a null name is sent as "null"
                // rather than failing.
                conn.setRequestProperty("X-Request-Channel", String.valueOf(info.getChannel()));
                conn.setRequestProperty("X-Request-Type", String.valueOf(info.getType()));
                conn.setRequestProperty("X-Request-Name", String.valueOf(info.getName()));
            }
            if (headers != null) {
                // Caller headers are set after the defaults, so they replace User-Agent or the
                // X-Request headers when they use the same name.
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Set after the caller's headers, so a POST always declares JSON whatever the
                // caller passed.
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            // Only 200 to 299 pass. A 204 returns an empty string, while a 404 or 500 throws with
            // the code and url.
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                // Bytes are gathered whole before decoding, so a multi-byte UTF-8 character split
                // across reads is decoded intact.
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
