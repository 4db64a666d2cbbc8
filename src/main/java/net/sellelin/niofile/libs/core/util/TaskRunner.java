/*
 * A lazily created singleton over one Handler on the main looper. post and execute both queue the
 * task and return false when the looper is quitting.
 */
package net.sellelin.niofile.libs.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper.
 */
public class TaskRunner {
    private static TaskRunner instance;
    /**
     * Bound to the main looper, so the runner can be created from any thread and still runs its
     * tasks on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public boolean execute(Runnable task) {
        return handler.post(task);
    }

    public boolean execute(Runnable task, long delayMs) {
        return handler.postDelayed(task, delayMs);
    }
}
