/*
 * The single active ExpModel is read and written through ExpDao on every refresh, so its open time
 * and running status carry from one tick to the next. Each call does at most one of three things,
 * depending on whether the package's process is found and whether an open time was already
 * stamped.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

import net.sellelin.niofile.libs.adsbase.download.task.schedule.ScheduledTask;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;

/**
 * One tick of experience tracking for the running task: notes when its app is first seen running,
 * sends the kept report once the app has run for the task's time, and shows the task's tip when
 * the app was closed too early.
 */
public class AppProcessReporter {
    private final Context context;

    public AppProcessReporter(Context context) {
        // The application context is kept so that later toasts do not depend on the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void refresh() {
        ExpDao dao = ExpDao.getInstance(context);
        ExpModel model = dao.queryActive();
        if (model == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (isRunning(model.getPackageName())) {
            if (model.getLastOpenTime() == 0) {
                model.setLastOpenTime(now);
                dao.update(model);
            } else if (now - model.getLastOpenTime() >= model.getExpTime()) {
                String raw = TimedCache.loadRaw(context, model.getPackageName());
                if (!StringUtils.isEmpty(raw)) {
                    TaskLauncher.queueAdTask(context, new ScheduledTask(now, raw, 3, now));
                }
                // The row is removed even when no report was kept, so tracking ends either way.
                dao.deleteByPackage(model.getPackageName());
            }
        } else if (model.getLastOpenTime() != 0) {
            // lastOpenTime stays set here, so every later tick that still finds the app closed
            // lands in this branch and shows the tip again.
            model.setRunningStatus(0);
            dao.update(model);
            final String tip = model.getExpNotEnoughTips();
            if (!StringUtils.isEmpty(tip)) {
                // Posted through TaskRunner because refresh may run off the main thread, and a
                // toast needs a looper.
                TaskRunner.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private boolean isRunning(String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Compares the package name with whole process names, so only a process named
                // exactly after the package counts.
                if (packageName.equals(p.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
