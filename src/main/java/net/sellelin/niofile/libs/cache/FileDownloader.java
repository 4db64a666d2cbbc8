/*
 * Downloads arbitrary URLs into a disk cache, with file naming, cacheability and event delivery
 * left to subclasses. enqueueNamed trims the URL, accepts a URL already tracked as done, and sends
 * URLs that have a query or fragment, or that the subclass calls uncacheable, through a FetchTask;
 * onTaskDone later gives back the DownloadRequest to enqueue. Other URLs get their file from
 * getDiskCache and getKeyGenerator and go straight to the shared dispatcher. Accepted requests are
 * tracked in urlToRequestMap and requestSet, and dispatcher events for untracked requests are
 * ignored. Each accepted event runs the matching mark hook once and then the notify hook for each
 * non-null listener.
 */
package net.sellelin.niofile.libs.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.cache.key.KeyGenerator;
import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.cache.listener.CompletionChecker;
import net.sellelin.niofile.libs.core.cache.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.listener.TaskCallback;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.cache.fetch.FetchTask;
import net.sellelin.niofile.libs.core.observer.ListenerRegistry;

public abstract class FileDownloader extends ListenerRegistry implements CompletionChecker, DownloadListener, TaskCallback
{
	/**
	 * Application context, passed to the dispatcher and to FetchTasks.
	 */
	protected Context context;
	/**
	 * Trimmed URL to its tracked request; enqueueNamed uses it to spot duplicates. A URL still in
	 * a FetchTask is not in it yet, so enqueueing that URL twice starts two fetch tasks.
	 */
	private HashMap urlToRequestMap;
	/**
	 * Requests whose events are passed to the hooks; terminal events remove them through
	 * removeRequest.
	 */
	private HashSet requestSet;
	/**
	 * FetchTasks from creation until onTaskDone, onTaskFailed or onTaskCancelled removes them.
	 */
	private HashSet fetchTaskSet;
	
	public Context getContext()
	{
		return context;
	}
	@SuppressWarnings("unchecked")
	public FileDownloader(final Context context)
	{
		super();
		// A null context throws NullPointerException here; it is not caught.
		this.context = context.getApplicationContext();
		this.urlToRequestMap = new HashMap();
		this.fetchTaskSet = new HashSet();
		this.requestSet = new HashSet();
		// Registration with the singleton means events for other owners' requests arrive too, and
		// requestSet filters them out.
		DownloadDispatcher.getInstance().addListener(this);
	}
	
	public boolean enqueue(final String url)
	{
		return enqueueNamed(url, null);
	}
	
	public boolean enqueueNamed(final String url, final String name)
	{
		try
		{
			if(url == null)return false;
			String fetchUrl = url.trim();
			// A URL of only whitespace trims to empty and is refused.
			if(fetchUrl.length() <= 0)return false;
			// Returns true without checking name, so a second call with a different name adds
			// nothing.
			if(urlToRequestMap.containsKey(fetchUrl))return true;//Already added
			//Uncacheable URLs go through a fetch task first
			if(isUncacheable(fetchUrl) == true)
			{
				try
				{
					FetchTask fetchTask = new FetchTask(this.context, this, fetchUrl, name);
					fetchTaskSet.add(fetchTask);
					try
					{
						// If the thread cannot be started, the error is swallowed and begin() is
						// still called.
						new Thread(fetchTask).start();
					}
					catch(Throwable thrr)
					{
						
					}
					fetchTask.begin();
					// The request is not tracked yet; tracking happens in onTaskDone.
					return true;
				}
				catch(Throwable thr)
				{
					return false;
				}
			}
			DownloadRequest request = new DownloadRequest(fetchUrl, name);
			// The name goes into the request, but getFile is given null here.
			request.setFile(getFile(request, null));//Need to specify the file for completion checks
			if(DownloadDispatcher.getInstance().enqueue(context, request, this) == false)
			{
				return false;
			}
			// Tracking happens only after the dispatcher accepts, so a refused URL leaves no
			// entries and can be enqueued again.
			requestSet.add(request);
			urlToRequestMap.put(fetchUrl, request);
			return true;
		}
		catch(Throwable thr)
		{
			
		}
		return false;
	}
	
	/**
	 * Returns null if the subclass's disk cache or key generator throws or returns null.
	 */
	protected File getFile(final DownloadRequest request, final String name)
	{
		try
		{
			return getDiskCache(request).getFile(getKeyGenerator().generateKey(request, name));
		}
		catch(Throwable thr)
		{
			
		}
		return null;
	}
	
	protected boolean isUncacheable(final String url)
	{
		try
		{
			Uri uri = Uri.parse(url);
			if(uri.getFragment() != null || uri.getQuery() != null)
			{
				return true;
			}
			return !isCacheable(url);
		}
		catch(Throwable thr)
		{
			return true;
		}
	}
	
	protected abstract boolean isCacheable(final String url);
	protected abstract KeyGenerator getKeyGenerator();
	protected abstract DiskCache getDiskCache(final DownloadRequest request);
	
	// CompletionChecker implementation
	@Override
	public boolean isComplete(final DownloadRequest request)
	{
		// Complete means the file exists and either matches the checksum through Digest.verify or,
		// with no checksum, has a positive expected length equal to the file length. Example:
		// expected 1024 with a 1024-byte file gives true; expected 0 always gives false.
		try
		{
			if(request == null)return false;
			if(request.getFile() == null)return false;
			if(!request.getFile().exists())return false;
			if(request.getChecksum() != null)
			{
				return Digest.verify(request.getFile(), request.getChecksum());
			}
			if(request.getExpectedLength() <= 0)
			{
				return false;
			}
			return (request.getExpectedLength() == request.getFile().length());
		}
		catch(Throwable thr)
		{
			return false;
		}
	}
	@Override
	public boolean needsDownload(final DownloadRequest request)
	{
		// True only when there is no checksum and the expected length is zero or less, the same
		// case in which isComplete can never succeed; an error also gives true.
		try
		{
			if(request == null)return false;
			if(request.getChecksum() != null)
			{
				return false;
			}
			if(request.getExpectedLength() <= 0)
			{
				return true;
			}
			return false;
		}
		catch(Throwable thr)
		{
			return true;
		}
	}
	// CompletionChecker implementation
	
	//DownloadListener implementation
	protected abstract void markStarted(final DownloadRequest request);
	/**
	 * The mark hooks run once per accepted event, before any listener is notified; anything they
	 * throw is swallowed.
	 */
	protected abstract void markWaiting(final DownloadRequest request);
	protected abstract void markComplete(final DownloadRequest request);
	protected abstract void markFailed(final DownloadRequest request);
	protected abstract void markCancelled(final DownloadRequest request);
	protected abstract void markSucceeded(final DownloadRequest request);
	/**
	 * The notify hooks run once per non-null registered listener; a throw skips only that
	 * listener.
	 */
	protected abstract void notifyStart(final Object listener,final DownloadRequest request);
	protected abstract void notifyWaiting(final Object listener,final DownloadRequest request);
	protected abstract void notifyComplete(final Object listener,final DownloadRequest request);
	protected abstract void notifyFailure(final Object listener,final DownloadRequest request);
	protected abstract void notifyCancel(final Object listener,final DownloadRequest request);
	protected abstract void notifySuccess(final Object listener,final DownloadRequest request);
	protected abstract void notifyProgress(final Object listener, final DownloadRequest request, final long currentBytes, final long totalBytes, final int numFetches, final long fetchAvg);
	
	/**
	 * Untracks the request by its URL and by the request itself, and returns true if either lookup
	 * found it. Terminal handlers use this as their filter, so calling it from outside silences
	 * the request's later terminal events.
	 */
	public boolean removeRequest(final DownloadRequest request)
	{
		boolean status = false;
		try
		{
			if(request == null)return false;//--NULL
			if(urlToRequestMap.containsKey(request.getUrl()))
			{
				status = true;
				urlToRequestMap.remove(request.getUrl());
			}
			if(requestSet.contains(request))
			{
				status = true;
				requestSet.remove(request);
			}
		}
		catch(Throwable thr)
		{
			
		}
		return status;
	}
	
	/**
	 * Start, waiting and progress keep the request tracked; only terminal events untrack it.
	 */
	@Override
	public final void onStart(final DownloadRequest request)
	{
		try
		{
			if(request == null)return;//--NULL
			if(!requestSet.contains(request))return;//--OTHERS
		}
		catch(Throwable thr)
		{
			
		}
		try
		{
			markStarted(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyStart(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	
	@Override
	public final void onWaiting(final DownloadRequest request)
	{
		try
		{
			if(request == null)return;//--NULL
			if(!requestSet.contains(request))return;//--OTHERS
		}
		catch(Throwable thr)
		{
			
		}
		try
		{
			markWaiting(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyWaiting(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	
	/**
	 * removeRequest untracks the request first, so only the first terminal event for it (complete,
	 * success, failure or cancel) reaches the hooks.
	 */
	@Override
	public final void onComplete(final DownloadRequest request)
	{
		boolean processed = removeRequest(request);
		if(processed == false)return;
		try
		{
			markComplete(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyComplete(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	/**
	 * Same flow as onComplete, using markFailed and notifyFailure.
	 */
	@Override
	public final void onFailure(final DownloadRequest request)
	{
		boolean processed = removeRequest(request);
		if(processed == false)return;
		try
		{
			markFailed(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyFailure(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}	
	}
	
	/**
	 * Same flow as onComplete, using markCancelled and notifyCancel.
	 */
	@Override
	public final void onCancel(final DownloadRequest request)
	{
		boolean processed = removeRequest(request);
		if(processed == false)return;
		try
		{
			markCancelled(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyCancel(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	
	/**
	 * Same flow as onComplete, using markSucceeded and notifySuccess.
	 */
	@Override
	public final void onSuccess(final DownloadRequest request)
	{
		boolean processed = removeRequest(request);
		if(processed == false)return;
		try
		{
			markSucceeded(request);
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifySuccess(listener, request);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	
	/**
	 * Progress has no mark hook; it only reaches listeners, and only for tracked requests.
	 */
	@Override
	public final void onProgress(final DownloadRequest request, final long currentBytes, final long totalBytes, final int numFetches, final long fetchAvg)
	{
		try
		{
			if(request == null)return;//--NULL
			if(!requestSet.contains(request))return;//--OTHERS
		}
		catch(Throwable thr)
		{
			
		}
		List listeners = getListeners();
		for(int i = 0;i < listeners.size(); i++)
		{
			try
			{
				Object listener = listeners.get(i);
				if(listener == null)continue;
				notifyProgress(listener, request, currentBytes, totalBytes, numFetches, fetchAvg);
			}
			catch(Throwable thr)
			{
			}
		}
	}
	// DownloadListener implementation
	
	// TaskCallback implementations
	@Override
	public final void onTaskDone(final FetchTask task, final DownloadRequest request, final String url, final String name, final String customFormat)
	{
		// The FetchTask hands back a request; a valid one gets its file and is enqueued and
		// tracked as in enqueueNamed. An invalid or null request is dropped without any failure
		// event, and the task is removed in every case.
		try
		{
			if(request != null)
			{
				if(request.isValid())
				{
					// Unlike the direct path, the fetched name is passed to getFile and so can
					// shape the cache key.
					request.setFile(getFile(request, name));//Need to specify the file for completion checks
					if(DownloadDispatcher.getInstance().enqueue(context, request, this) == true)
					{
						requestSet.add(request);
						urlToRequestMap.put(request.getUrl(), request);
					}
				}
			}
		}
		catch(Throwable thr)
		{
			
		}
		fetchTaskSet.remove(task);
	}
	@Override
	public void onTaskFailed(final FetchTask task, final DownloadRequest request)
	{
		// onFailure only reaches the hooks when removeRequest finds the request tracked; a request
		// that never passed enqueue in onTaskDone produces no failure callbacks.
		if(fetchTaskSet == null)return;//--NULL
		if(task == null)return;//--NULL
		fetchTaskSet.remove(task);
		try
		{
			onFailure(request);
		}
		catch(Throwable thr)
		{
		}
	}
	@Override
	public void onTaskCancelled(final FetchTask task)
	{
		// Cancellation only forgets the task; listeners hear nothing.
		if(fetchTaskSet == null)return;//--NULL
		if(task == null)return;//--NULL
		fetchTaskSet.remove(task);
	}
	// TaskCallback implementations
	
}
