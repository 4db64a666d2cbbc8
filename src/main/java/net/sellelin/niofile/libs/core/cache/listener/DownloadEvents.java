/*
 * DownloadTask calls these on the main thread: waiting first. After that comes either cancel, or
 * complete, and then it stops; or else start, any number of progress calls, and then success or
 * failure.
 */
package net.sellelin.niofile.libs.core.cache.listener;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * What a download task reports about its request.
 */
public interface DownloadEvents {

    void dispatchWaiting(DownloadRequest dr);

    void dispatchStart(DownloadRequest dr);

    void dispatchProgress(DownloadRequest dr, int numFetches, long fetchAvg, long currentBytes, long totalBytes);

    /** The file was already whole; nothing was downloaded. */
    void dispatchComplete(DownloadRequest dr);

    /** The file was downloaded whole. */
    void dispatchSuccess(DownloadRequest dr);

    void dispatchFailure(DownloadRequest dr);

    void dispatchCancel(DownloadRequest dr);
}
