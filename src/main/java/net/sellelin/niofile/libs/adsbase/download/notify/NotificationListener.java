/*
 * Shows download events in one ProgressNotification per download. This happens only while
 * AdManager.isDownloadTipsDisplayOnNotification returns true and AdDownloadManager has an ad
 * registered for the request. obtainNotification creates that notification on first use and caches
 * it by request id, so the events of one download update the same object. The static
 * showNotification is separate and posts a tap-to-launch notification for a package.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import net.sellelin.niofile.AdManager;
import net.sellelin.niofile.libs.core.download.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.net.NetworkUtils;
import net.sellelin.niofile.libs.core.util.AppUtils;
import net.sellelin.niofile.libs.core.util.IntentUtils;
import net.sellelin.niofile.libs.core.util.StorageUtils;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;

class NotificationListener implements DownloadListener {

	private AdDownloadManager manager;
	private Context appContext;
	
	/**
	 * Maps a request id String to its ProgressNotification; this class only adds entries and never
	 * removes them.
	 */
	private HashMap notifications = new HashMap();

	NotificationListener(Context context, AdDownloadManager manager) {
		this.appContext = context.getApplicationContext();
		this.manager = manager;
	}

	@Override
	public void onStart(DownloadRequest request) {
	}

	@Override
	public void onError(DownloadRequest request) {
		try{
			if(AdManager.isDownloadTipsDisplayOnNotification() == false){
				return;
			}
			ProgressNotification progress = obtainNotification(request);
			if(progress == null){
				return;
			}
			progress.show();
		}catch(Throwable e){
		}
	}

	@Override
	public void onProgress(DownloadRequest request, long bytesSoFar,
			long bytesTotal, int percent, long speed) {
		try{
			if(AdManager.isDownloadTipsDisplayOnNotification() == false){
				return;
			}
			ProgressNotification progress = obtainNotification(request);
			if(progress == null){
				return;
			}
			progress.updateProgress(percent, speed);
		}catch(Throwable e){
		}
	}

	@Override
	public void onCancel(DownloadRequest request) {
		try{
			if(AdManager.isDownloadTipsDisplayOnNotification() == false){
				return;
			}
			ProgressNotification progress = obtainNotification(request);
			if(progress == null){
				return;
			}
			// A cancel updates the notification to its completed state only when the request's
			// file has a path and exists on disk.
			if(request.getFile() == null || request.getFile().getPath() == null || !request.getFile().exists()){
				return;
			}
			progress.showCompleted(request.getFile().getPath());	
		}catch(Throwable e){
		}
	}

	@Override
	public void onVerify(DownloadRequest request) {
		try{
			if(AdManager.isDownloadTipsDisplayOnNotification() == false){
				return;
			}	
			ProgressNotification progress = obtainNotification(request);
			if(progress == null){
				return;
			}
			if(NetworkUtils.isNetworkAvailable(appContext)){
				long size = request.getExpectedLength();
				// When the expected length is unknown (0 or less), 10485760 bytes (10 MiB) is used
				// as the space needed.
				size = size > 0 ? size : 10485760;
				if(StorageUtils.hasEnoughSpace(appContext, size)){
					progress.showStatus(AdStrings.getSpaceEnoughMessage());
				}else{
					progress.showStatus(AdStrings.getSpaceShortMessage());
				}
			}else{
				progress.showStatus(AdStrings.getNetworkErrorMessage());
			}
		}catch(Throwable e){
		}
	}

	@Override
	public void onFinish(DownloadRequest request) {
		try{
			if(AdManager.isDownloadTipsDisplayOnNotification() == false){
				return;
			}
			ProgressNotification progress = obtainNotification(request);
			if(progress == null){
				return;
			}
			progress.showFinished(AdStrings.getFinishedMessage());
		}catch(Throwable e){
		}
	}

	@Override
	public void onStatus(int requestCode) {
	}
	
	/**
	 * Returns null when there is no registered ad, so downloads started without addAd never get a
	 * notification.
	 */
	private ProgressNotification obtainNotification(DownloadRequest request){
		try{
			if(manager == null || request == null){
				return null;
			}
			String key = request.getId();
			if(key == null){
				return null;
			}
			PageInfo ad = manager.getAd(request);
			if(ad == null){
				return null;				
			}
			if(notifications.containsKey(key)){
				return (ProgressNotification)notifications.get(key);
			}else{
				// The cache key is the request id, but the notification id comes from the request
				// tag's hashCode.
				ProgressNotification progress = new ProgressNotification(appContext, ad, hashOf(request));
				notifications.put(key, progress);
				return progress;
			}
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * A null request gives 0; a null tag throws, and obtainNotification's catch turns that into
	 * null.
	 */
	public static int hashOf(DownloadRequest request){
		if(request != null){
			return request.getTag().hashCode();			
		}
		return 0;
	}
	
	/**
	 * Posts a tap-to-launch notification for appPkgName. notificationId is also the PendingIntent
	 * request code, and FLAG_UPDATE_CURRENT updates an existing matching intent.
	 */
	public static void showNotification(Context context, int notificationId, String appPkgName){
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					notificationId, IntentUtils.createLaunchIntent(context,
							appPkgName), PendingIntent.FLAG_UPDATE_CURRENT);
			// The default title is kept when the package's label cannot be read.
			String title = AdStrings.getDefaultTitle();
			try {
				title = AppUtils.getAppInfo(context, appPkgName).getLabel();
			} catch (Throwable e) {
			}
			// The icon falls back to star_on and is otherwise the host app's own icon, not the
			// icon of appPkgName.
			int icon = android.R.drawable.star_on;
			try {
				icon = AppUtils.getAppInfo(context, context.getPackageName()).getIcon();
			} catch (Throwable ignore) {
			}
			Notification notification = null;
			// From Lollipop on, the Builder is used; older versions fill the Notification fields
			// directly and use setLatestEventInfo.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Notification.Builder builder = new Notification.Builder(context);
				builder.setAutoCancel(true);
				builder.setWhen(System.currentTimeMillis());
				builder.setTicker(AdStrings.getNotificationTicker());
				builder.setSmallIcon(icon);
				builder.setContentTitle(title);
				builder.setContentText(AdStrings.getNotificationTicker());
				builder.setContentIntent(contentIntent);
				notification = builder.build();
			} else {
				notification = new Notification();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.when = System.currentTimeMillis();
				notification.tickerText = AdStrings.getNotificationTicker();
				notification.icon = icon;
				notification.setLatestEventInfo(context, title,
						AdStrings.getNotificationTicker(), contentIntent);
			}
			// Posting again with the same notificationId replaces the earlier notification.
			notificationManager.notify(notificationId, notification);
		}catch(Throwable e){
		}
	}
}
