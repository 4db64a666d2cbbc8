/*
 * One fixed pool of three threads serves the whole process; further tasks wait in its queue in the
 * order given.
 */
package net.sellelin.niofile.libs.core.cache.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks, three at a time.
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
