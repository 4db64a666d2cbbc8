/*
 * Mirrors DownloadEvents one for one, except that onProgress takes the byte counts before the
 * fetch count and the speed.
 */
package net.sellelin.niofile.libs.core.cache.listener;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * Receives the download dispatcher's events, for every request.
 */
public interface DownloadListener {

    void onWaiting(DownloadRequest request);

    void onStart(DownloadRequest request);

    void onProgress(DownloadRequest request, long currentBytes, long totalBytes, int numFetches, long fetchAvg);

    void onComplete(DownloadRequest request);

    void onSuccess(DownloadRequest request);

    void onFailure(DownloadRequest request);

    void onCancel(DownloadRequest request);
}
