/*
 * Keeps one process-wide bitmap cache whose disk layer is a DiskCache named "bitmaps" over the
 * image store from AdStores. Loads go through the inherited prefetch, and results reach whatever
 * listeners the base class keeps.
 */
package net.sellelin.niofile.libs.adsbase.cache;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.store.AdStores;
import net.sellelin.niofile.libs.cache.BitmapCache;
import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;

/**
 * The SDK's image cache: ad images downloaded into the image store and kept decoded in memory.
 */
public class ExternalCacheManager extends BitmapCache {
	/**
	 * Created lazily by getInstance under the class lock, so the context of the first call is the
	 * one handed to the cache.
	 */
	private static ExternalCacheManager instance;

	private ExternalCacheManager(Context context) {
		super(context, new DiskCache(context, "bitmaps", AdStores.getImageStore(context)));
	}

	public static synchronized ExternalCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExternalCacheManager(context);
		}
		return instance;
	}

	/**
	 * Starts loading the image; the listener hears when it arrives.
	 */
	public void loadBitmap(String url) {
		prefetch(url);
	}

	/**
	 * Makes the listener the only one told of loaded images.
	 */
	public void setListener(BitmapListener listener) {
		// Earlier listeners are removed before the new one is added, so none of them hears later
		// loads.
		for (Object old : getListeners()) {
			removeListener(old);
		}
		addListener(listener);
	}
}
