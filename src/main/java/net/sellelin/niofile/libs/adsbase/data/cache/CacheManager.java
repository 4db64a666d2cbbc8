package net.sellelin.niofile.libs.adsbase.data.cache;

import android.content.Context;

import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.adsbase.AdsStrings;
import net.sellelin.niofile.libs.adsbase.store.AdStores;

/**
	Cache manager for ad cache entries.

	Singleton class
*/
public class CacheManager extends DiskCache{
	private static CacheManager p_instance;

	public CacheManager(Context ctx){
		super(ctx, AdsStrings.getCacheDirName(), AdStores.getImageStore(ctx));
	}

	/**
		Get the manager instance. Method is thread safe.
		@return Get a CacheManager instance, could be null if error;
	*/
	public static synchronized CacheManager getInstance(Context ctx) {
		try{
			if (p_instance == null) {
				p_instance = new CacheManager(ctx);
			}
		}catch(Throwable t){
		}

		return p_instance;
	}

	/**
		Create a cache entry only, while not save it.
		@param pkName: Package name, could not be NULL.
		@return Return an CacheEntry instance. If exception, or packageName is null, return null.
	*/
	public AdCacheEntry createEntry(Context ctx, String pkName, CandidateSelector selector){
		try{
			AdCacheEntry entry = new AdCacheEntry(pkName, selector);
			if(!read(entry)) return null;

			return entry;
		}catch(Throwable t){
		}

		return null;
	}
	
	/**
		Save an entry into disk.
		@param entry: the entry to save.
		@return True if to save the entry into disk successfully.
	*/
	public boolean saveEntry(Context ctx, AdCacheEntry entry){
		return write(entry);
	}

	/**
		Remove an entry from the manager. Entry is indicated by the package name.
		@param pkName The package name of the entry.
		@return True if the entry can be removed from disk.
	*/
	public boolean removeByPackage(String pkName){
		return delete(Digest.hash(pkName));
	}
}
