/*
 * Ad download manager: addAd records a PageInfo and an optional CacheKey under the hashCode of the
 * tracker id, then starts the download through the base cache manager. Later lifecycle callbacks
 * look those records up again from the request id. The constructor registers three built-in
 * listeners for progress notifications, toasts and the callback. dispatchToListeners sends a
 * status code to every other registered listener on TaskRunner. onFinished and onRestart also run
 * an AdCacheTask in the background and pass the ad's page callback to TaskLauncher.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.content.Context;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;

import net.sellelin.niofile.libs.core.download.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.cache.BaseCacheManager;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;
import net.sellelin.niofile.libs.util.ThreadUtils;

/**
 * Process-wide download manager that links each download id to the PageInfo and CacheKey
 * registered through addAd. Both maps are keyed by the id's String hashCode, and are read and
 * written under the lock of ads, as cache tasks read them on another thread.
 */
public class AdDownloadManager extends BaseCacheManager {
	
	/**
	 * Kept as a field so resumeAd can reach it and dispatchToListeners can recognise and skip it.
	 */
	DownloadCallback managerListener;
	NotificationListener notificationListener;
	ToastListener toastListener;
	
	/**
	 * Holds an entry only when addAd was given a non-null CacheKey, so an id can be present in ads
	 * but absent here.
	 */
	private SparseArray callbacks = new SparseArray();
	private SparseArray ads = new SparseArray();
	
	private static AdDownloadManager self;
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; once it exists, the
	 * context argument of later calls is ignored.
	 */
	public static synchronized AdDownloadManager getInstance(Context context){
		if(self == null){
			self = new AdDownloadManager(context);
		}
		return self;
	}
	
	/**
	 * The three built-in listeners are kept in fields so that dispatchToListeners can tell them
	 * apart from listeners added by callers.
	 */
	public AdDownloadManager(Context context) {
		super(context);
		managerListener = new DownloadCallback(this);
		addListener(managerListener);
		notificationListener = new NotificationListener(getContext(), this);
		addListener(notificationListener);
		toastListener = new ToastListener(getContext(), this);
		addListener(toastListener);
	}
	
	@Override
	protected void onAdded(DownloadRequest request) {
	}

	@Override
	protected void onError(DownloadRequest request) {
		// getAdInfo returns null when no ad is registered or its callback is not complete, and
		// that null is passed on to TaskLauncher unchanged.
		PageMeta callback = getAdInfo(request);
		TaskLauncher.scheduleTask(getContext(), callback, 6);
	}

	@Override
	protected void onRestart(DownloadRequest request) {
		// AdCacheTask runs on another thread and reads the maps, which is why every map access
		// holds the ads lock.
		ThreadUtils.runInBackground(new AdCacheTask(this, request));
		PageMeta callback = getAdInfo(request);
		TaskLauncher.queueTasks(getContext(), callback, new int[]{2, 7});
	}

	@Override
	protected void onResume(DownloadRequest request) {
	}

	@Override
	protected void onPause(DownloadRequest request) {
	}

	@Override
	protected void onFinished(DownloadRequest request) {
		ThreadUtils.runInBackground(new AdCacheTask(this, request));
		PageMeta callback = getAdInfo(request);
		TaskLauncher.scheduleTask(getContext(), callback, 7);
	}
	
	/**
	 * The key is the id's hashCode, the same value getKey returns; an unregistered key yields null
	 * for the ad, the callback or both, and any exception is swallowed.
	 */
	public void resumeAd(int key){
		try{
			PageInfo ad;
			CacheKey callback;
			synchronized(ads){
				ad = (PageInfo)ads.get(key);
				callback = (CacheKey)callbacks.get(key);
			}
			managerListener.dispatchResult(ad, callback);
		}catch(Throwable e){
		}
	}
	
	/**
	 * Custom listeners are notified one by one; the three built-in listeners are skipped because
	 * they follow the download through its own callbacks.
	 */
	public void dispatchToListeners(int requestCode){
		try{
			List listeners = getListeners();
			if(listeners == null || listeners.isEmpty()){
				return;
			}
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				DownloadListener listener = (DownloadListener)it.next();
				if(listener.equals(notificationListener)){
					continue;
				}
				if(listener.equals(managerListener)){
					continue;
				}
				if(listener.equals(toastListener)){
					continue;
				}
				try{
					// Each listener gets its own task, so if one task fails to be queued only that
					// listener misses the code.
					TaskRunner.getInstance().execute(new ListenerNotifyTask(this, listener, requestCode));
				}catch(Throwable ignored){
				}
			}
		}catch(Throwable ignored){
		}
	}
	
	/*登记广告及回调，然后开始下载*/
	public void addAd(PageInfo info, CacheKey callback){
		// The id is reached through info, then its handler, then the handler's Tracker; a null at
		// any step returns without registering anything or starting a download.
		try{
			if(info == null){
				return;
			}
			Tracker handler = info.getHandler();
			if(handler == null){
				return;
			}
			Tracker target = handler.getInfo();
			if(target == null){
				return;
			}
			String id = target.getId();
			if(id == null){
				return;
			}
			synchronized(ads){
				// Two ids with the same hashCode share one slot, and the later put replaces the
				// earlier ad.
				ads.put(id.hashCode(), info);
				// A null callback leaves any callback stored earlier under this key in place.
				if(callback != null){
					callbacks.put(id.hashCode(), callback);	
				}
			}
			// The maps are filled before the download starts, so listeners fired at start can
			// already find the ad; with no url the one-argument start is used.
			String path = target.getUrl();
			if(path == null){
				startDownload(id);
			}else{
				startDownload(id, path);
			}
		}catch(Throwable e){
		}
	}
	
	/**
	 * These overrides only delegate, so a download started through them has no registered ad, and
	 * getAd finds nothing for its events.
	 */
	@Override
	@Deprecated
	/*用addAd(PageInfo, CacheKey)代替*/
	public boolean startDownload(String url){
		return super.startDownload(url);
	}
	
	@Override
	@Deprecated
	/*用addAd(PageInfo, CacheKey)代替*/
	public boolean startDownload(String url, String file){
		return super.startDownload(url, file);
	}
	
	/**
	 * A page callback is returned only when it reports complete; a missing ad, an incomplete
	 * callback or any exception gives null.
	 */
	public PageMeta getAdInfo(DownloadRequest request){
		try{
			PageInfo ad = getAd(request);
			if(ad == null){
				return null;
			}
			if(ad.getCallback().isComplete() == false){
				return null;
			}
			return ad.getCallback();
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * Looks the callback up by the request id's hashCode under the same lock used by addAd.
	 */
	CacheKey getCallback(DownloadRequest request){
		try{
			if(request == null || request.getId() == null){
				return null;
			}
			synchronized(ads){
				return (CacheKey)callbacks.get(request.getId().hashCode());
			}
		}catch(Throwable e){
			return null;
		}
	}
	
	PageInfo getAd(DownloadRequest request){
		try{
			if(request == null || request.getId() == null){
				return null;
			}
			synchronized(ads){
				return (PageInfo)ads.get(request.getId().hashCode());
			}
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * Returns 0 for a null request or id, though 0 is also a possible hashCode.
	 */
	int getKey(DownloadRequest request){
		if(request == null || request.getId() == null){
			return 0;
		}
		return request.getId().hashCode();
	}
}
