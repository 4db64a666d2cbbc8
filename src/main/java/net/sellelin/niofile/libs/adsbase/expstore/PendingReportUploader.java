/*
 * Flushes every tracked row at once, whatever its open time. Each package's stored raw report,
 * when non-empty, is queued as a type 3 task due now. The row is deleted whether or not a report
 * was found.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;

import java.util.List;

import net.sellelin.niofile.libs.adsbase.download.task.schedule.ScheduledTask;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;
import net.sellelin.niofile.libs.core.util.StringUtils;

/**
 * Sends the report kept for each tracked package to the ad server and ends its tracking.
 */
public class PendingReportUploader {

    public static void uploadPendingReports(Context ctx) {
        ExpDao dao = ExpDao.getInstance(ctx);
        // queryAll returns a raw-typed list, so each element is cast below and null elements are
        // skipped.
        List models = dao.queryAll();
        if (models == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Object o : models) {
            ExpModel model = (ExpModel) o;
            if (model == null) {
                continue;
            }
            String raw = TimedCache.loadRaw(ctx, model.getPackageName());
            if (!StringUtils.isEmpty(raw)) {
                TaskLauncher.queueAdTask(ctx, new ScheduledTask(now, raw, 3, now));
            }
            dao.deleteByPackage(model.getPackageName());
        }
    }
}
