/*
 * Every call posts under the same id, so each update replaces the previous notification instead of
 * adding one. On Android O and later all builders use the low-importance channel the constructor
 * registers. Progress is ongoing; the failure, finished and completed states cancel on tap.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;

/**
 * The notification of one app's download: its name, then progress, a status text, the failure or
 * the finished state, always under the same id.
 */
class ProgressNotification {
	static final String CHANNEL = "niofile_downloads";

	private final Context context;
	private final String title;
	private final int id;
	private final NotificationManager manager;

	ProgressNotification(Context context, PageInfo ad, int id) {
		this.context = context;
		this.title = ad.getHandler() != null && ad.getHandler().getName() != null ? ad.getHandler().getName() : ad.getTitle();
		this.id = id;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel with an existing id adds no second channel, so each new instance
			// may repeat the call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
		}
	}

	private Notification.Builder builder(String text) {
		// Before O, notifications take no channel, so the older constructor is used.
		Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		return b.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title).setContentText(text);
	}

	void show() {
		manager.notify(id, builder(AdStrings.getDefaultMessage()).setSmallIcon(android.R.drawable.stat_notify_error).setAutoCancel(true).build());
	}

	void updateProgress(int percent, long speed) {
		// A speed of 51200 at 42 percent reads "42%  50 KB/s". The division is integer, so speeds
		// under 1024 show 0. Ongoing keeps the user from swiping it away while the download runs.
		manager.notify(id, builder(percent + "%  " + speed / 1024 + " KB/s").setProgress(100, percent, false).setOngoing(true).build());
	}

	void showStatus(String text) {
		manager.notify(id, builder(text).build());
	}

	void showFinished(String text) {
		manager.notify(id, builder(text).setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true).build());
	}

	void showCompleted(String path) {
		manager.notify(id, builder(path).setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true).build());
	}
}
