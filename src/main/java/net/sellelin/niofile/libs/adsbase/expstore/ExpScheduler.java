/*
 * Starts and stops the periodic refresh for one task, choosing its mechanism by API level. Below
 * Lollipop, start sends the model to ABService through startService and sets two AlarmManager
 * alarms from cached PendingIntents: one repeating every REPEAT_DELAY_MS and one firing once after
 * ONE_SHOT_INTERVAL_MS; stop cancels both. From Lollipop on, start runs ExpRefreshTask every
 * second on one executor and ExpCheckTask after an hour on another, and stop shuts both down. All
 * of this state is static, so it is shared by every call in the process.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sellelin.niofile.ABService;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.system.AlarmHelper;
import net.sellelin.niofile.libs.adsbase.AdsStrings;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

/**
 * 激励任务相关的调度控制类<br>
 *
 */
public class ExpScheduler {
    /**
     * 每隔1秒执行一次数据刷新
     */
    private static final int REPEAT_DELAY_MS = 1000;
    /**
     * 任务启动1小时后执行一次停止操作
     */
    private static final int ONE_SHOT_INTERVAL_MS = 3600 * 1000;
    
    /**
     * Null or shut down both mean "not running"; start builds a new executor only in those cases,
     * so a second start while one is running adds no second schedule.
     */
    private static ScheduledExecutorService repeatExecutor = null;
    private static ScheduledExecutorService oneShotExecutor = null;
    /**
     * -1 marks a request code that has not been computed yet.
     */
    private static int primaryRequestCode = -1;
    private static int secondaryRequestCode = -1;
    private static PendingIntent primaryPendingIntent;
    private static PendingIntent secondaryPendingIntent;

    /**
     * 启动激励任务调度:<br>
     * 每隔REPEAT_DELAY_MS毫秒执行一次信息刷新 ;<br>
     * 1小时后停止调度
     *
     * @param ctx  app的上下文
     * @param model 任务信息
     */
    public static void start(Context ctx, ExpModel model) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startLegacy(ctx, model, REPEAT_DELAY_MS, ONE_SHOT_INTERVAL_MS);
        } else {
            new ReportTask(ctx, model).removeTask();

            // A shut-down executor cannot accept tasks, so it is dropped and rebuilt. A live one
            // is kept, which means a repeated start does not push back the one-hour stop.
            if (oneShotExecutor != null && oneShotExecutor.isShutdown()) {
                oneShotExecutor = null;
            }

            if (oneShotExecutor == null) {
                oneShotExecutor = Executors.newScheduledThreadPool(1);
                oneShotExecutor.schedule(new ExpCheckTask(ctx), ONE_SHOT_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }

            if (repeatExecutor != null && repeatExecutor.isShutdown()) {
                repeatExecutor = null;
            }

            if (repeatExecutor == null) {
                repeatExecutor = Executors.newScheduledThreadPool(1);
                // Initial delay 0, so the first refresh runs at once and then every 1000 ms.
                repeatExecutor.scheduleAtFixedRate(new ExpRefreshTask(ctx), 0, REPEAT_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 1. 上传本地已记录但尚未成功上传到服务器的激励任务信息<br>
     * 2. 取消AlarmManager中所有与激励相关的任务<br>
     * 3. 停止本地已启动的激励任务
     *
     * @param ctx app的上下文
     */
    public static void stop(Context ctx) {
        // 把本地保存下来的兜底上报统统上报出去
        PendingReportUploader.uploadPendingReports(ctx);

        // Each branch undoes what start set up for the same API level: alarms below Lollipop,
        // executors from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cancelRepeatingAlarm(ctx);
            cancelOneShotAlarm(ctx);
        } else {
            if (repeatExecutor != null && !repeatExecutor.isShutdown()) {
                // shutdownNow drops pending runs and interrupts a running one; the next start then
                // sees a shut-down executor and creates a new one.
                repeatExecutor.shutdownNow();
            }

            if (oneShotExecutor != null && !oneShotExecutor.isShutdown()) {
                oneShotExecutor.shutdownNow();
            }
        }
    }

    /**
     * Hands the model to the service first, then sets both alarms.
     */
    private static void startLegacy(Context context, ExpModel model, long repeatIntervalMs, long oneShotDelayMs) {
        sendModel(context, model);
        scheduleAlarms(context, repeatIntervalMs, oneShotDelayMs);
    }

    private static void sendModel(Context ctx, ExpModel expInfo) {
        Intent i = new Intent(ctx, ABService.class);
        i.setAction(getWakeAction());
        // The model travels as a Serializable extra under the key "android".
        i.putExtra("android", expInfo);
        ctx.startService(i);
    }

    private static void scheduleAlarms(Context ctx, long repeatIntervalMs, long oneShotDelayMs) {
        scheduleRepeatingAlarm(ctx, repeatIntervalMs);
        scheduleOneShotAlarm(ctx, oneShotDelayMs);
    }

    private static void scheduleRepeatingAlarm(Context ctx, long intervalMs) {
        try {
            AlarmManager alarmMgr = AlarmHelper.getAlarmManager(ctx);
            long firstTime = System.currentTimeMillis();
            // RTC does not wake the device, so repeats come only while it is awake. The first one
            // fires now. Failures are swallowed.
            alarmMgr.setRepeating(AlarmManager.RTC, firstTime, intervalMs, getRepeatIntent(ctx));
        } catch (Exception e) {
        }
    }

    private static void scheduleOneShotAlarm(Context ctx, long delayMs) {
        AlarmManager alarmMgr = AlarmHelper.getAlarmManager(ctx);
        // The stop fires even while the device sleeps. This call is not wrapped in try, so a failure
        // propagates out of start.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, getOneShotIntent(ctx));
    }

    private static void cancelRepeatingAlarm(Context ctx) {
        try {
            AlarmManager alarmMgr = AlarmHelper.getAlarmManager(ctx);
            alarmMgr.cancel(getRepeatIntent(ctx));
        } catch (Exception e) {
        }
    }

    private static void cancelOneShotAlarm(Context ctx) {
        try {
            AlarmManager alarmMgr = AlarmHelper.getAlarmManager(ctx);
            alarmMgr.cancel(getOneShotIntent(ctx));
        } catch (Exception e) {
        }
    }

    public static String getRepeatAction() {
        return AdsStrings.getExpRepeatAction();
    }

    public static String getOneShotAction() {
        return AdsStrings.getExpOneShotAction();
    }

    public static String getWakeAction() {
        return AdsStrings.getExpWakeAction();
    }

    /**
     * Created once and cached, so cancelRepeatingAlarm passes the same object that setRepeating
     * received. FLAG_CANCEL_CURRENT applies only on that first creation. A failed creation returns
     * null.
     */
    private static PendingIntent getRepeatIntent(Context ctx) {
        try {
            if (null == primaryPendingIntent) {
                Intent i = new Intent(ctx, ABService.class);
                i.setAction(getRepeatAction());
                primaryPendingIntent = PendingIntent.getService(ctx, getPrimaryRequestCode(ctx), i,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Throwable e) {
        }
        return primaryPendingIntent;
    }

    private static PendingIntent getOneShotIntent(Context ctx) {
        try {
            if (null == secondaryPendingIntent) {
                Intent i = new Intent(ctx, ABService.class);
                i.setAction(getOneShotAction());
                secondaryPendingIntent = PendingIntent.getService(ctx, getSecondaryRequestCode(ctx), i,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Throwable e) {
        }
        return secondaryPendingIntent;
    }

    /**
     * Computed once from app id, app key and version code joined together and passed through
     * StringUtils.toNumberString. Only the last nine characters are kept, so Integer.parseInt
     * stays below the int limit; for example "12345678901" becomes "345678901". If parsing throws,
     * the code stays -1 and the fallback 22314 is used.
     */
    private static int getPrimaryRequestCode(Context ctx) {
        if (-1 == primaryRequestCode) {
            try {
                String appId = AppIdProvider.getAppId(ctx);
                String appKey = AppIdProvider.getAppKey(ctx);
                int versionCode = AppIdProvider.getVersionCode(ctx);
                String k = appId + appKey + versionCode;
                k = StringUtils.toNumberString(k);
                int count = 9;
                if (k.length() > count) {
                    k = k.substring(k.length() - count, k.length());
                }
                primaryRequestCode = Integer.parseInt(k);
            } catch (Exception e) {
            }

            if (-1 == primaryRequestCode) {
                primaryRequestCode = 22314;
            }
        }
        return primaryRequestCode;
    }

    /**
     * Always one above the primary code, so the two PendingIntents never share a request code; for
     * example 22314 gives 22315.
     */
    private static int getSecondaryRequestCode(Context ctx) {
        if (-1 == secondaryRequestCode) {
            secondaryRequestCode = getPrimaryRequestCode(ctx) + 1;
        }
        return secondaryRequestCode;
    }

}
