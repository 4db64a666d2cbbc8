/*
 * Keeps one process-wide pair of click counters. getInstance creates the single instance lazily,
 * and it and both increments are synchronized, so clicks from any thread are each counted once.
 */
package net.sellelin.niofile.libs.adsbase.webview.callback;

/**
 * Counts the clicks on the error view's buttons of containers in cache mode.
 */
public class CacheStats {
    private static CacheStats instance;
    private int retryClicks = 0;
    private int launchClicks = 0;

    public static synchronized CacheStats getInstance() {
        if (instance == null) {
            instance = new CacheStats();
        }
        return instance;
    }

    public synchronized void onRetryClick() {
        retryClicks++;
    }

    public synchronized void onLaunchClick() {
        launchClicks++;
    }
}
