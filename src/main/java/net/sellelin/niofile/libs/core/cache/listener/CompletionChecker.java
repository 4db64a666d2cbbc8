/*
 * DownloadTask asks isComplete before downloading and again afterwards. needsDownload decides
 * whether a partial file is resumed or deleted.
 */
package net.sellelin.niofile.libs.core.cache.listener;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * Tells a download task whether a request's file is already whole, and whether it must be
 * fetched again from the start.
 */
public interface CompletionChecker {

    boolean isComplete(DownloadRequest request);

    boolean needsDownload(DownloadRequest request);
}
