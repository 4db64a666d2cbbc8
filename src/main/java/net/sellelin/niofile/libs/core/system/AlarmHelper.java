/*
 * Typed shortcuts to the alarm and notification services; each call asks the context afresh and
 * casts the result.
 */
package net.sellelin.niofile.libs.core.system;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

public class AlarmHelper {

    public static AlarmManager getAlarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context ctx) {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
