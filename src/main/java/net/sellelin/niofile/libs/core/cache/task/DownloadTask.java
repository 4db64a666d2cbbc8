/*
 * run posts every event to the main thread. It posts waiting first. Then it posts a cancel if the
 * thread is interrupted, or a complete if the checker finds the file whole. Otherwise it posts
 * start, progress as FileDownloader reports it, and a final success or failure. A partial file is
 * resumed from its length unless needsDownload asks for a fresh download, in which case it is
 * deleted first. A status of 0 counts as success only when the file now checks complete, or is one
 * whose completion cannot be checked.
 */
package net.sellelin.niofile.libs.core.cache.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;

import net.sellelin.niofile.ads.FileDownloader;
import net.sellelin.niofile.libs.core.cache.listener.CompletionChecker;
import net.sellelin.niofile.libs.core.cache.listener.DownloadEvents;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * Downloads one request's file through FileDownloader, resuming a partial file when its
 * completion can be checked afterwards. Every event is reported on the main thread.
 */
public class DownloadTask implements Runnable {
    private final Context context;
    private final DownloadRequest request;
    private final CompletionChecker checker;
    private final DownloadEvents events;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, DownloadRequest request, CompletionChecker checker, DownloadEvents events) {
        this.context = context;
        this.request = request;
        this.checker = checker;
        this.events = events;
    }

    @Override
    public void run() {
        main.post(() -> events.dispatchWaiting(request));
        if (Thread.currentThread().isInterrupted()) {
            main.post(() -> events.dispatchCancel(request));
            return;
        }
        if (checker.isComplete(request)) {
            main.post(() -> events.dispatchComplete(request));
            return;
        }
        final File file = request.getFile();
        long startAt = 0;
        if (file != null && file.exists()) {
            // A file whose completion cannot be checked afterwards is fetched again whole.
            if (checker.needsDownload(request)) {
                file.delete();
            } else {
                startAt = file.length();
            }
        }
        main.post(() -> events.dispatchStart(request));
        final long begin = SystemClock.elapsedRealtime();
        final long offset = startAt;
        Handler progress = new Handler(Looper.getMainLooper()) {
            int fetches = 0;

            @Override
            public void handleMessage(Message msg) {
                // msg.what is the percent done.
                fetches++;
                long current = file.length();
                // The total is worked out from the percent. Example: 250000 bytes at 25 percent
                // gives 1000000. At 0 percent the request's expected length is used, which may be
                // -1.
                long total = msg.what > 0 ? current * 100 / msg.what : request.getExpectedLength();
                // Speed counts only bytes added in this run. Example: offset 100000 and 400000
                // now, after 3 s, gives 100000 bytes per second. Under one second the divisor is
                // 1.
                long seconds = Math.max(1, (SystemClock.elapsedRealtime() - begin) / 1000);
                events.dispatchProgress(request, fetches, (current - offset) / seconds, current, total);
            }
        };
        int status = new FileDownloader(context, request.getUrl(), file, startAt).download(progress);
        final boolean whole = status == 0 && (checker.isComplete(request) || checker.needsDownload(request));
        main.post(() -> {
            if (whole) {
                events.dispatchSuccess(request);
            } else {
                events.dispatchFailure(request);
            }
        });
    }
}
