/*
 * Callback contract for downloads. Every event except onStatus carries its DownloadRequest, so one
 * listener can follow several downloads at once.
 */
package net.sellelin.niofile.libs.core.download.listener;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * Listens to the downloads of a cache manager: start, the checks before the transfer (verify),
 * progress, the end (finish, error or cancel), and status codes sent to outside listeners.
 */
public interface DownloadListener {

    void onStart(DownloadRequest request);

    void onVerify(DownloadRequest request);

    /**
     * The caller supplies percent and speed already computed; this interface does not fix speed's
     * unit.
     */
    void onProgress(DownloadRequest request, long bytesSoFar, long bytesTotal, int percent, long speed);

    void onFinish(DownloadRequest request);

    void onError(DownloadRequest request);

    void onCancel(DownloadRequest request);

    void onStatus(int code);
}
