/*
 * Reacts to the install of a package that an earlier ad download produced. execute loads the
 * AdCacheEntry stored under the normalized package key. If it finds one, it schedules follow-up
 * requests from complete metadata, deletes the cached file, cancels the package's pending intent
 * and shows a delayed tip. It then shows or cancels the download notification using the saved
 * InstallState, resumes the download, optionally opens the app and starts an experience timer, and
 * finally removes the entry. Without an entry, the flag written at download time triggers a
 * default tip instead. Each step catches its own errors, so later steps still run.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import net.sellelin.niofile.AdManager;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.storage.KeyValueStore;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.system.AlarmHelper;
import net.sellelin.niofile.libs.core.util.DisplayUtils;
import net.sellelin.niofile.libs.core.util.IntentUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.data.cache.AdCacheEntry;
import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.data.cache.JsonRecord;
import net.sellelin.niofile.libs.adsbase.action.SerializableAction;
import net.sellelin.niofile.libs.adsbase.cache2.CacheEntry;
import net.sellelin.niofile.libs.adsbase.cache2.CacheStore;
import net.sellelin.niofile.libs.adsbase.expstore.ExpModel;
import net.sellelin.niofile.libs.adsbase.expstore.ExpScheduler;
import net.sellelin.niofile.libs.adsbase.expstore.TimedCache;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.task.schedule.RequestBuilder;
import net.sellelin.niofile.libs.adsbase.download.task.schedule.ScheduledTask;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;

public class InstallHandler extends SerializableAction {

	private String adId;
	Context context;
	/**
	 * Shared across all handlers; each constructor increments it and keeps the result as that
	 * instance's number.
	 */
	private static int instanceCount = 0;
	@SuppressWarnings("unused")
	private int instanceNumber;

	public InstallHandler(String adKey) {
		try {
			instanceNumber = ++instanceCount;
			this.adId = StringUtils.normalize(adKey);
		} catch (Throwable e) {
		}
	}

	@Override
	public void execute(Context ctx) {
		try {
			// A null key, including one left unset because normalization threw, stops execute
			// before anything else happens.
			if (adId == null || ctx == null) {
				return;
			}
			// Kept in a field because TipRunnable reads owner.context when a delayed tip finally
			// runs.
			this.context = ctx.getApplicationContext();

			if (this.context == null) {
				return;
			}

			AdCacheEntry entry = CacheManager.getInstance(this.context).createEntry(this.context, adId, AdConfig.getInstance());
			if (entry != null) {
				// The defaults are registered, tip allowed and not timed. A missing CacheStore
				// record clears the registered flag. A record with hit and miss counts both 1
				// marks the package as timed and suppresses the tip. A lookup error keeps the
				// defaults.
				boolean isRegistered = true;
				boolean allowTip = true;
				boolean beTimed = false;
				try {
					CacheEntry dbCacheModel = CacheStore.getInstance(context).findByKey(entry.getPackageName());
					if (dbCacheModel == null) {
						isRegistered = false;
					} else {
						if (dbCacheModel.getHitCount() == 1 && dbCacheModel.getMissCount() == 1) {
							beTimed = true;
							allowTip = false;
						}
					}
				} catch (Exception e) {
				}
				PageMeta meta = entry.getMetadata();
				if (meta != null && meta.isComplete()) {
					long now = System.currentTimeMillis();
					// A registered package gets a queued task plus saved config; the raw request
					// is also kept only when the package is untimed and its content length is
					// positive. An unregistered package is handed to TaskLauncher.scheduleTask
					// instead.
					if (isRegistered) {
						String request = RequestBuilder.buildRequestBody(context, meta, 3);
						// runs six hours from now
						ScheduledTask scheduledTask = new ScheduledTask(now, request, 3, now + 21600000L);
						scheduledTask.packageName = entry.getPackageName();
						TaskLauncher.queueAdTask(ctx, scheduledTask);
						TimedCache.saveConfig(ctx, entry.getPackageName(), meta);
						if (!beTimed && entry.getContentLength() > 0) {
							TimedCache.saveRaw(context, entry.getPackageName(), request);
						}
					} else {
						TaskLauncher.scheduleTask(ctx, meta, 3);
					}
				}
				try {
					// The downloaded file whose path AdCacheTask recorded is deleted once the
					// package is installed.
					if (entry.getContentPath() != null) {
						File file = new File(entry.getContentPath());
						if (file != null && file.exists()) {
							file.delete();
						}
					}
				} catch (Throwable e) {
				}

				try {
					if (entry.isEnabled()) {
						IntentUtils.cancelPackageIntent(context, adId);
					}
				} catch (Throwable e) {
				}

				try {
					if (entry.getRedirectUrl() != null) {
						// Timed packages skip this tip; showTip delays it by 3 seconds.
						if (allowTip) {
							showTip(entry.getRedirectUrl());
						}
					}
				} catch (Throwable e) {
				}

				InstallState installState = null;
				try {
					// Only an InstallState response is used. Otherwise the notification id and
					// download key below both stay 0.
					JsonRecord obj = entry.getCachedResponse();
					if (obj != null && obj instanceof InstallState) {
						installState = (InstallState) obj;
					}
				} catch (Throwable e) {
				}

				try {
					int randomId = 0;
					if (installState != null) {
						randomId = installState.getRandomId();
					}
					// Notification id 0 is used when no InstallState was stored.
					if (AdManager.isInstallationSuccessTipsDisplayOnNotification()) {
						NotificationListener.showNotification(context, randomId, adId);
					} else {
						NotificationManager nm = AlarmHelper.getNotificationManager(ctx);
						try {
							if (nm != null) {
								nm.cancel(randomId);
							}
						} catch (Throwable e) {
						}
					}
				} catch (Throwable e) {
				}

				try {
					int downloadKey = 0;
					if (installState != null) {
						downloadKey = installState.getDownloadKey();
					}
					// The download key is the value AdCacheTask obtained from
					// AdDownloadManager.getKey for the same request.
					AdDownloadManager.getInstance(this.context).resumeAd(downloadKey);
					AdDownloadManager.getInstance(this.context).dispatchToListeners(downloadKey);
				} catch (Throwable e) {
				}

				try {
					// For persistent entries, a stored label URL is opened as an intent; without
					// one, the package itself is launched. The experience model takes its time
					// from the entry's content length, its shortage text from the encoding field,
					// and its app name from the tag, under the same condition as the raw request
					// save above.
					if (entry.isPersistent()) {
						String url = entry.getLabel();
						if (url != null) {
							IntentUtils.startIntentByUrl(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							IntentUtils.launchPackage(context, adId);
						}
						if (isRegistered && !beTimed && entry.getContentLength() > 0) {
							ExpModel model = new ExpModel();
							model.setPackageName(entry.getPackageName());
							model.setAppName(entry.getTag());
							model.setInstalledTime(System.currentTimeMillis());
							model.setExpTime(entry.getContentLength());
							model.setExpNotEnoughTips(entry.getEncoding());
							model.setSigninAction(0);
							ExpScheduler.start(this.context, model);
						}
					}
				} catch (Throwable e) {
				}

				try {
					// The removal result does not change the outcome; both branches return.
					if (CacheManager.getInstance(this.context).removeByPackage(adId)) {
						return;
					}
				} catch (Throwable e) {
				}
				return;
			} else {
				try {
					// The key hashes the package name exactly as AdCacheTask does. An absent or
					// expired flag reads as the default "0", so no tip is shown.
					if ("1".equals(KeyValueStore.load(context, Digest.hash("".trim() + "" + adId), "0"))) {
						showDefaultTip();
					}
				} catch (Throwable e) {
				}
			}
		} catch (Throwable e) {
		}
	}

	private void showTip(String msg) {
		showTipDelayed(msg, 3000);
	}

	private void showDefaultTip() {
		showTipDelayed(AdStrings.getDefaultTip(), 0);
	}

	private void showTipDelayed(String msg, int delayMs) {
		try {
			if (StringUtils.isEmpty(msg)) {
				return;
			}
			// The tip is limited to 90% of the screen width: for example, 1080 px gives 972. The
			// width stays 0 if DisplayUtils fails.
			int maxWidth = 0;
			try {
				DisplayUtils di = DisplayUtils.getInstance(this.context);
				maxWidth = (int) (di.getScreenWidth() * 0.9);
			} catch (Throwable e) {
			}
			TaskRunner.getInstance().execute(new TipRunnable(this, msg, maxWidth), delayMs);
		} catch (Throwable e) {
		}
	}

}
