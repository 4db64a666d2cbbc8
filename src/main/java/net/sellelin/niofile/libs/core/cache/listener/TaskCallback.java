/*
 * FetchTask passes itself with each result. On success it adds the url after redirects, the name
 * it was given, and the response's content type as customFormat.
 */
package net.sellelin.niofile.libs.core.cache.listener;

import net.sellelin.niofile.libs.core.cache.fetch.FetchTask;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * Told how a fetch task that resolves a url ended.
 */
public interface TaskCallback {

    void onTaskDone(FetchTask task, DownloadRequest request, String url, String name, String customFormat);

    void onTaskFailed(FetchTask task, DownloadRequest request);

    void onTaskCancelled(FetchTask task);
}
