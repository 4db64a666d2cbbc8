/*
 * Every report goes through queueAdTask, which schedules one job on a single background thread;
 * scheduleTask builds the task from a meta, and queueTasks repeats it per type. Because there is
 * one thread, jobs run one at a time in due order, and a slow request delays those after it.
 * Queued reports are held only in memory.
 */
package net.sellelin.niofile.libs.adsbase.task.schedule;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sellelin.niofile.libs.adsbase.download.task.schedule.ScheduledTask;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.libs.support.net.HttpFetcher;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

/**
 * Sends reports to the ad server's stat path off the calling thread, each when it is due. A
 * missing meta or a failed send is logged.
 */
public class TaskLauncher {
    private static final String STAT_PATH = "stat";
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void scheduleTask(Context ctx, PageMeta meta, int type) {
        if (meta == null) {
            Logger.d("no meta to report for type %d", type);
            return;
        }
        long now = System.currentTimeMillis();
        queueAdTask(ctx, new ScheduledTask(now, RequestBuilder.buildRequestBody(ctx, meta, type), type, now));
    }

    public static void queueTasks(Context ctx, PageMeta meta, int[] types) {
        for (int type : types) {
            scheduleTask(ctx, meta, type);
        }
    }

    public static void queueAdTask(final Context ctx, final ScheduledTask task) {
        // Only the application context is captured, so a delayed job holds no activity.
        final Context app = ctx.getApplicationContext();
        // A runAt in the past gives a delay of 0 and the job runs at once. A runAt 5000 ms ahead
        // gives a delay of 5000.
        long delay = Math.max(0, task.runAt - System.currentTimeMillis());
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpFetcher.request(AppIdProvider.getServerUrl(app) + STAT_PATH, task.request, null, null);
                } catch (Throwable t) {
                    Logger.error(t);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
