/*
 * Keeps decoded bitmaps in memory and loads missing ones through the shared DownloadDispatcher.
 * getBitmap and prefetch build a DownloadRequest from the URL string, and loadBitmap gives it a
 * disk-cache file, records it in loading and enqueues it with this object as the completion
 * checker. The dispatcher's events come back through onComplete, onSuccess, onFailure and
 * onCancel, which drop any request not in loading, decode the file into the bitmaps map and tell
 * the registered BitmapListeners. isComplete also decodes and stores the bitmap, so onComplete
 * usually finds it already in memory.
 */
package net.sellelin.niofile.libs.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;
import net.sellelin.niofile.libs.core.cache.listener.CompletionChecker;
import net.sellelin.niofile.libs.core.cache.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.observer.ListenerRegistry;

/**
 * Memory cache of decoded bitmaps held by soft references and fed by the shared download
 * dispatcher. Only requests started here, which are kept in loading until their load ends, produce
 * BitmapListener callbacks.
 */
public abstract class BitmapCache extends ListenerRegistry implements CompletionChecker, DownloadListener
{
	/**
	 * Application context, never the caller's own context; it is passed to every dispatcher
	 * enqueue.
	 */
	private Context appContext;
	/**
	 * Maps DownloadRequest to a SoftReference of a Bitmap, so hits depend on DownloadRequest's
	 * equals and hashCode; entries whose bitmap was cleared or recycled are dropped only when
	 * getMemoryBitmap reads them.
	 */
	private HashMap bitmaps;
	/**
	 * Requests this cache has enqueued whose terminal event has not yet arrived.
	 */
	private HashSet loading;
	private DiskCache diskCache;
	@SuppressWarnings("unchecked")
	public BitmapCache(Context context, DiskCache cacheDir)
	{
		super();
		if(context == null)
		{
			throw new IllegalArgumentException("context is null");
		}
		appContext = context.getApplicationContext();
		if(cacheDir == null)
		{
			// The checked exception leaves the constructor without being declared
			throw BitmapCache.<RuntimeException>sneakyThrow(new IOException("Cache Directory is null"));
		}
		this.diskCache = cacheDir;
		bitmaps = new HashMap();
		loading = new HashSet();
		// The dispatcher is a singleton, so this instance hears the events of every request it
		// runs, including those of other caches and downloaders.
		DownloadDispatcher.getInstance().addListener(this);
	}
	
	/**
	 * Returns the bitmap only on a memory hit; otherwise it starts a load and returns null, and
	 * the bitmap arrives later through onBitmapLoaded. Invalid URLs and any thrown error also give
	 * null.
	 */
	public Bitmap getBitmap(final String bitmapUrl)
	{
		try
		{
			DownloadRequest request = new DownloadRequest(bitmapUrl);
			if(request.isValid() == false)
			{
				return null;
			}
			Bitmap memoryBitmap = getMemoryBitmap(request);
			if(memoryBitmap != null)
			{
				return memoryBitmap;
			}
			loadBitmap(request);
		}
		catch(Throwable thr)
		{
			
		}
		return null;
	}
	
	/**
	 * Loads without checking memory first; a repeat call for a request whose task is still running
	 * creates no second task, because the dispatcher already holds it.
	 */
	public void prefetch(final String bitmapUrl)
	{
		try
		{
			DownloadRequest request = new DownloadRequest(bitmapUrl);
			if(request.isValid() == false)
			{
				return;
			}
			loadBitmap(request);
		}
		catch(Throwable thr)
		{
			
		}
	}
	
	/**
	 * Memory lookup only; unlike getBitmap it never starts a download.
	 */
	public Bitmap peekBitmap(final String bitmapUrl)
	{
		try
		{
			DownloadRequest request = new DownloadRequest(bitmapUrl);
			if(request.isValid() == false)
			{
				return null;
			}
			Bitmap memoryBitmap = getMemoryBitmap(request);
			if(memoryBitmap == null)
			{
				return null;
			}
			return memoryBitmap;
		}
		catch(Throwable thr)
		{
			
		}
		return null;
	}
	
	/**
	 * A missing key, a null reference, a cleared reference or a recycled bitmap all give null, and
	 * in each of the last three cases the stale entry is removed.
	 */
	protected Bitmap getMemoryBitmap(final DownloadRequest request)
	{
		try
		{
			if(bitmaps.containsKey(request))
			{
				SoftReference reference = (SoftReference)bitmaps.get(request);
				if(reference != null)
				{
					Bitmap bitmap = (Bitmap)reference.get();
					if(bitmap == null || bitmap.isRecycled())
					{
						bitmaps.remove(request);
						return null;
					}
					return bitmap;
				}
				bitmaps.remove(request);
			}
			return null;
		}
		catch(Throwable thr)
		{
			return null;
		}
	}
	
	protected void loadBitmap(final DownloadRequest request)
	{
		try
		{
			// The file must be set before enqueueing, because decodeFile in isComplete and
			// onComplete reads request.getFile().
			request.setFile(diskCache.getFile(request.getCacheKey()));
			// Added before enqueueing and removed again if the dispatcher refuses, so loading
			// holds only requests the dispatcher accepted.
			loading.add(request);
			if(DownloadDispatcher.getInstance().enqueue(appContext, request, this) == false)
			{
				loading.remove(request);
			}
		}
		catch(Throwable thr)
		{
			
		}
	}
	
	/**
	 * Decodes the whole file at full size with no sampling options; a null or missing file, an
	 * undecodable file, a recycled result, or any Throwable, including OutOfMemoryError, gives
	 * null.
	 */
	protected Bitmap decodeFile(final File bitmapFile)
	{
		try
		{
			if(bitmapFile == null)
			{
				return null;
			}
			
			if(bitmapFile.exists() == false)
			{
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
			if(bitmap == null)
			{
				return null;
			}
			if(bitmap.isRecycled())
			{
				return null;
			}
			return bitmap;
		}
		catch(Throwable throwable)
		{
			return null;
		}
	}
	
	/**
	 * For a null or recycled bitmap nothing is stored, and it returns whether a live entry was
	 * already there. Otherwise it returns whether put replaced a reference: the first store
	 * returns false and a second store returns true. A stale entry removed by getMemoryBitmap
	 * counts as absent.
	 */
	protected boolean putMemoryBitmap(final DownloadRequest request, final Bitmap bitmap)
	{
		try
		{
			Bitmap memoryBitmap = getMemoryBitmap(request);
			boolean present = (null != memoryBitmap);
			if(bitmap == null)
			{
				return present;
			}
			if(bitmap.isRecycled())
			{
				return present;
			}
			SoftReference previous = (SoftReference)bitmaps.put(request, new SoftReference(bitmap));
			return (previous != null);
		}
		catch(Throwable thr)
		{
			return false;
		}
	}
	// DownloadListener implementations
	@Override
	public final void onStart(final DownloadRequest request){
		//Don't bother listening to the event.
	}
	@Override
	public final void onWaiting(final DownloadRequest request){
		//Don't bother listening to the event.
	}
	@Override
	public final void onComplete(final DownloadRequest request){
		try
		{
			if(request == null)return;
			// Events for requests this cache did not start are ignored. A request leaves loading
			// with its completion, failure or cancel.
			if(!loading.remove(request))return;
		}
		catch(Throwable thr)
		{
			
		}
		Bitmap bitmap = null;
		try
		{
			// Memory is checked first because isComplete may already have decoded and stored this
			// bitmap.
			bitmap = getMemoryBitmap(request);
			if(bitmap == null)
			{
				bitmap = decodeFile(request.getFile());
				putMemoryBitmap(request, bitmap);
			}
		}
		catch(Throwable thr)
		{
			
		}
		// When decoding yields nothing, listeners get neither a loaded nor a failed callback.
		if(bitmap == null)return;
		try
		{
			// Each listener is cast to BitmapListener inside its own try, so a listener of another
			// type or one that throws is skipped and does not stop the rest.
			List listeners= getListeners();
			for(int i = 0;i < listeners.size(); i++)
			{
				try
				{
					((BitmapListener)listeners.get(i)).onBitmapLoaded(request.getId(), bitmap);
				}
				catch(Throwable thr)
				{
				}
			}
		}
		catch(Throwable thr)
		{
		}
	}
	/**
	 * Reports failure only for requests this cache started; the memory map is left unchanged.
	 */
	@Override
	public final void onFailure(final DownloadRequest request){
		try
		{
			if(request == null)return;
			if(!loading.remove(request))return;
		}
		catch(Throwable thr)
		{
			
		}
		try
		{
			List listeners= getListeners();
			for(int i = 0;i < listeners.size(); i++)
			{
				try
				{
					((BitmapListener)listeners.get(i)).onBitmapFailed(request.getId());
				}
				catch(Throwable thr)
				{
				}
			}
		}
		catch(Throwable thr)
		{
		}
	}
	/**
	 * Like onFailure, but sends onBitmapCancelled to the listeners.
	 */
	@Override
	public final void onCancel(final DownloadRequest request){
		try
		{
			if(request == null)return;
			if(!loading.remove(request))return;
		}
		catch(Throwable thr)
		{
			
		}
		try
		{
			List listeners= getListeners();
			for(int i = 0;i < listeners.size(); i++)
			{
				try
				{
					((BitmapListener)listeners.get(i)).onBitmapCancelled(request.getId());
				}
				catch(Throwable thr)
				{
				}
			}
		}
		catch(Throwable thr)
		{
		}
	}
	@Override
	public final void onProgress(final DownloadRequest request, final long currentBytes, final long totalBytes, final int numFetches, final long fetchAvg){
		//Don't bother listening to the event.
	}
	/**
	 * onComplete removes the request from loading, so if both success and complete arrive for one
	 * request, only the first one notifies.
	 */
	@Override
	public void onSuccess(final DownloadRequest request)
	{
		onComplete(request);
	}
	// DownloadListener implementations
	
	// CompletionChecker implementations
	@Override
	public boolean isComplete(final DownloadRequest request)
	{
		// A successful check decodes the whole file and caches it, so it costs one full decode; a
		// null request is caught and counts as incomplete.
		try
		{
			Bitmap bitmap = decodeFile(request.getFile());
			boolean complete = (bitmap != null);
			putMemoryBitmap(request, bitmap);
			return complete;
		}
		catch(Throwable thr)
		{
			return false;
		}
	}
	/**
	 * A false result here means the download need not be forced.
	 */
	@Override
	public boolean needsDownload(final DownloadRequest request)
	{
		return false;
	}
	// CompletionChecker implementations
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic erasure makes the cast unchecked, so a checked exception can be thrown without
		// being declared; the RuntimeException return type lets callers write "throw
		// sneakyThrow(...)".
		throw (T)thrown;
	}
}
