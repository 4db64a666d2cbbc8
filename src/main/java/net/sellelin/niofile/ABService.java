/*
 * Handles the experience-tracking intents on a background thread: the action is read on the
 * calling thread, compared against ExpScheduler's three actions, and only the matching branch
 * runs.
 */
package net.sellelin.niofile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.sellelin.niofile.libs.adsbase.expstore.AppProcessReporter;
import net.sellelin.niofile.libs.adsbase.expstore.ExpModel;
import net.sellelin.niofile.libs.adsbase.expstore.ExpScheduler;
import net.sellelin.niofile.libs.adsbase.expstore.ReportTask;
import net.sellelin.niofile.libs.util.ThreadUtils;

/**
 * Runs experience tracking for the alarms ExpScheduler sets: the wake action stores the task sent
 * with it, the repeat action refreshes it, the one-shot action stops tracking.
 */
public class ABService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent gives a null action. equals(null) is false for every branch, so nothing
        // runs.
        final String action = intent == null ? null : intent.getAction();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (ExpScheduler.getWakeAction().equals(action)) {
                    // The wake intent carries the ExpModel under the extra named "android".
                    // ReportTask is built from it and removes its task.
                    new ReportTask(ABService.this, (ExpModel) intent.getSerializableExtra("android")).removeTask();
                } else if (ExpScheduler.getRepeatAction().equals(action)) {
                    new AppProcessReporter(ABService.this).refresh();
                } else if (ExpScheduler.getOneShotAction().equals(action)) {
                    ExpScheduler.stop(ABService.this);
                }
            }
        });
        // Not sticky, so a killed service is not restarted just to receive a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
