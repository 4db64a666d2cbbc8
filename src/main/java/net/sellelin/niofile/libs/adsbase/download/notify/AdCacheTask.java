/*
 * Records an ad cache entry once a download request has finished, then cleans up after it. run
 * first resolves the downloaded file's path and asks the owner for the page info it holds for the
 * request. When page info exists, it builds an AdCacheEntry keyed by the tracker record's URL
 * value and stores an InstallState holding the notification id and download key, which
 * InstallHandler reads after the package is installed. It then makes sure the package-added
 * receiver is registered and deletes the request's file. Every failure is swallowed.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import java.io.File;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.util.AppUtils;
import net.sellelin.niofile.libs.common.io.FileOps;
import net.sellelin.niofile.libs.core.storage.KeyValueStore;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.adsbase.cache2.CacheEntry;
import net.sellelin.niofile.libs.adsbase.cache2.CacheStore;
import net.sellelin.niofile.libs.adsbase.data.cache.AdCacheEntry;
import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;

class AdCacheTask implements Runnable {

	private final DownloadRequest task;
	private final AdDownloadManager owner;

	public AdCacheTask(AdDownloadManager owner,DownloadRequest task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// A missing file yields a null path, and saveAdRecord then leaves the entry's content
			// path unset.
			String path = resolveCachePath(task.getFile());
			PageInfo pageInfo = owner.getAd(task);
			if (pageInfo != null) {
				saveAdRecord(path, pageInfo, task);
			}
			// The receiver is registered even when no page info was found, so it is in place
			// before any install broadcast arrives.
			registerReceiver();
			removeFile(task.getFile());
		} catch (Throwable e) {
		}
	}

	private String resolveCachePath(File file) {
		try {
			if (file == null || !file.exists()) {
				return null;
			}
			// Only files inside the app's private files directory get mode 664 (rw-rw-r--), which
			// makes them readable by other users. Paths elsewhere are returned unchanged.
			if (file.getAbsolutePath().contains(owner.getContext().getFilesDir().getAbsolutePath())) {
				FileOps.setPermissions(file, "664");
			}
			return file.getAbsolutePath();
		} catch (Throwable e) {
		}
		return null;
	}

	private void saveAdRecord(String cachePath, PageInfo pageInfo, DownloadRequest task) {
		try {
			// Each link of the chain (page info, handler, record, URL) ends the method silently
			// when it is null, so no entry is ever stored without a package name.
			if (pageInfo == null) {
				return;
			}
			Tracker trackerInfo = pageInfo.getHandler();
			if (trackerInfo == null) {
				return;
			}
			Tracker adModel = trackerInfo.getRecord();
			if(adModel==null){
				return;
			}
			String packageName = adModel.getUrl();
			if (packageName == null) {
				return;
			}
			PageMeta jsModel = pageInfo.getCallback();
			// Metadata is attached only when it is complete. InstallHandler checks isComplete
			// again before it schedules anything from it.
			AdCacheEntry entry = new AdCacheEntry(packageName, AdConfig.getInstance());
			if (jsModel != null && jsModel.isComplete()) {
				entry.setMetadata(jsModel);
			}
			entry.setPersistent(pageInfo.isVisible());
			entry.setLabel(pageInfo.getUrl());
			entry.setFetchTime(System.currentTimeMillis());
			entry.setEnabled(pageInfo.isEnabled());
			entry.setContentLength(adModel.getContentLength() );
			entry.setContentLength(pageInfo.getTimestamp());
			entry.setEncoding(pageInfo.getTitle());
			// Only handler types 24 and 2 get the longer validity; every other type keeps the
			// entry's default cache time.
			if (pageInfo.getHandler().getType() == 24 || pageInfo.getHandler().getType() == 2) {
				// six days
				entry.setValidCacheTime(518400000L);
			}
			try {
				entry.setRedirectUrl(pageInfo.getLabel());
			} catch (Throwable e) {
			}
			try {
				if (cachePath != null) {
					entry.setContentPath(cachePath);
				}
			} catch (Throwable e) {
			}
			try {
				// InstallHandler reads these values back. It uses the random id to show or cancel
				// the same notification, and the download key to resume the download and notify
				// its listeners.
				int randomId = NotificationListener.hashOf(task);
				int downloadKey = owner.getKey(task);
				InstallState installState = new InstallState();
				installState.setRandomId(randomId);
				installState.setDownloadKey(downloadKey);
				entry.setCachedResponse(installState);
			} catch (Throwable e) {
			}
			// The entry is saved before the CacheStore record and the flag, so it persists even if
			// one of those later steps throws.
			CacheManager.getInstance(owner.getContext()).saveEntry(owner.getContext(), entry);
			// an app whose ad gives an experience time is registered for its follow-up after install
			if (entry.getContentLength() > 0) {
				// The record starts with zero hits and zero misses. InstallHandler treats a record
				// whose hit and miss counts are both 1 as timed and suppresses its tip.
				CacheStore.getInstance(owner.getContext()).save(new CacheEntry(packageName, 0, 0));
			}
			// flag kept for half an hour
			KeyValueStore.saveWithExpiry(owner.getContext(), Digest.hash("".trim() + "" + packageName), "1", 1800000L);
		} catch (Throwable e) {
		}
	}

	private void registerReceiver() {
		PackageReceiverRegistrar.registerPackageReceiver(owner.getContext());
	}

	/**
	 * A null file throws inside the try, and the error is ignored.
	 */
	private void removeFile(File file) {
		try {
			AppUtils.deleteFile(owner.getContext(), file.getPath());
		} catch (Throwable e) {
		}
	}
}
