/*
 * run sends a HEAD request that follows redirects. On a 2xx answer it records the content length
 * on a new DownloadRequest and hands the callback the url after redirects and the content type.
 * Any other status, and any exception, goes to onTaskFailed with that same request. begin must run
 * before run for the logged time to mean anything, since begunAt otherwise stays 0.
 */
package net.sellelin.niofile.libs.core.cache.fetch;

import android.content.Context;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;

import net.sellelin.niofile.libs.core.cache.listener.TaskCallback;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.log.Logger;

/**
 * Resolves a url that cannot be cached as it is: a HEAD request, following redirects, learns the
 * file's length and type before the download is queued.
 */
public class FetchTask implements Runnable {
    private final Context context;
    private final TaskCallback callback;
    private final String url;
    private final String name;
    private long begunAt;

    public FetchTask(Context context, TaskCallback callback, String url, String name) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.name = name;
    }

    /**
     * Marks when the task was handed over; the fetch's log reports the time since.
     */
    public void begin() {
        begunAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void run() {
        DownloadRequest request = new DownloadRequest(url, name);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // Only 200 to 299 pass; a 304 or a 404 throws here and so fails the task.
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                throw new java.io.IOException("HTTP " + code);
            }
            // getContentLengthLong gives -1 when the server sends no length, the same value
            // DownloadRequest uses for an unknown length.
            request.setExpectedLength(conn.getContentLengthLong());
            String resolved = conn.getURL().toString();
            String type = conn.getContentType();
            conn.disconnect();
            Logger.d("fetched %s in %d ms", url, SystemClock.elapsedRealtime() - begunAt);
            callback.onTaskDone(this, request, resolved, name, type);
        } catch (Throwable t) {
            callback.onTaskFailed(this, request);
        }
    }
}
