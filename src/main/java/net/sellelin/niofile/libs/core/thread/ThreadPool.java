/*
 * Lazily creates one fixed pool of four threads and hands the same instance to every caller.
 */
package net.sellelin.niofile.libs.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background executor.
 */
public class ThreadPool {
    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        // The lock keeps two first callers from creating two pools.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
        return executor;
    }
}
