/*
 * Process-wide singleton that runs DownloadTasks and relays their events to every registered
 * DownloadListener. enqueue creates a task for each new request, keyed by the request in tasks,
 * and hands it to TaskExecutor with this object as its event sink. Each dispatch method calls the
 * matching listener method on every listener in turn, and logs and skips any listener that throws.
 * Complete, success, failure and cancel remove the task once all listeners have been called;
 * start, waiting and progress leave it in place.
 */
package net.sellelin.niofile.libs.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.libs.core.cache.task.DownloadTask;
import net.sellelin.niofile.libs.core.cache.task.TaskExecutor;
import net.sellelin.niofile.libs.core.cache.listener.CompletionChecker;
import net.sellelin.niofile.libs.core.cache.listener.DownloadEvents;
import net.sellelin.niofile.libs.core.cache.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.observer.ListenerRegistry;

class DownloadDispatcher extends ListenerRegistry implements DownloadEvents
{
	/* Singleton Implementation */
	private static DownloadDispatcher instance;
	/**
	 * Counts constructions; instanceId takes the count, starting at 1.
	 */
	private static int instanceCount = 0;
	private int instanceId = 0;
	/**
	 * Request to DownloadTask for tasks that have not yet reached a terminal event; it is what
	 * keeps equal requests from being run twice.
	 */
	@SuppressWarnings("unchecked")
	private HashMap tasks = new HashMap();
	/**
	 * Synchronized lazy creation. If the constructor throws, the error is swallowed and null is
	 * returned.
	 */
	public static synchronized DownloadDispatcher getInstance()
	{
		try
		{
			if(instance == null)
			{
				instance = new DownloadDispatcher();
			}
		}
		catch(Throwable ignored)
		{
		}
		return instance;
	}
	private DownloadDispatcher()
	{
		super();
		instanceCount++;
		instanceId = instanceCount;
	}
	/* Singleton Implementation */
	
	public boolean enqueue(final Context context,final DownloadRequest dr, final CompletionChecker completionChecker)
	{
		// Returns false for a null or invalid request or on any error, and true otherwise. When an
		// equal request already has a task, it returns true without creating one, so the second
		// caller's completion checker is never used. For example, two enqueues of equal requests
		// create a single DownloadTask.
		try
		{
			if(dr == null)return false;
			if(!dr.isValid())return false;
			
			if(tasks.containsKey(dr))
			{
				return true;
			}
			// The task is given this dispatcher, so its events return through the dispatch methods
			// below.
			DownloadTask dt = new DownloadTask(context, dr, completionChecker, this);
			tasks.put(dr, dt);
			TaskExecutor.execute(dt);
			return true;
		}
		catch(Throwable thr)
		{
			return false;
		}
	}
	
	// DownloadEvents implementations
	@Override
	public void dispatchWaiting(final DownloadRequest dr)
	{
		try
		{
        	List listeners = getListeners();
        	if(listeners != null && !listeners.isEmpty())
        	{
        		for(int i = 0, c = listeners.size();i < c;i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onWaiting(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
		}
		catch(Throwable thr)
		{
		}
	}
	@Override
    public void dispatchComplete(final DownloadRequest dr)
    {
    	try
    	{
    		dr.getFile();
	        List listeners = getListeners();
	        if(listeners != null && !listeners.isEmpty())
        	{
	            for(int i = 0, c = listeners.size();i < c;i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onComplete(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
	        // Removal comes after the listener loop, so during these callbacks the request is
	        // still in tasks; an equal request enqueued from inside a listener returns true
	        // without a new task.
	        tasks.remove(dr);
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
    @Override
    public void dispatchFailure(final DownloadRequest dr) 
    {
    	try
    	{
    		List listeners = getListeners();
    		if(listeners != null && !listeners.isEmpty())
        	{
	            for(int i = 0, c = listeners.size(); i < c; i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onFailure(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
	        // Terminal event: the request can be enqueued anew after this.
	        tasks.remove(dr);
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
    @Override
    public void dispatchSuccess(final DownloadRequest dr) 
    {
    	try
    	{
    		dr.getFile();
            List listeners = getListeners();
            if(listeners != null && !listeners.isEmpty())
        	{
	            for(int i = 0, c = listeners.size();i < c;i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onSuccess(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
            // Terminal event: the task is removed after listeners have been called.
            tasks.remove(dr);
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
    /**
     * The arguments come in as numFetches, fetchAvg, currentBytes, totalBytes and are passed on in
     * the order currentBytes, totalBytes, numFetches, fetchAvg.
     */
    @Override
    public void dispatchProgress(final DownloadRequest dr, final int numFetches, final long fetchAvg, final long currentBytes, final long totalBytes)
    {
    	try
    	{
    		List listeners = getListeners();
    		if(listeners != null && !listeners.isEmpty())
    		{
	            for(int i = 0, c = listeners.size();i < c;i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onProgress(dr, currentBytes, totalBytes, numFetches, fetchAvg);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
    		}
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
    @Override
    public void dispatchCancel(final DownloadRequest dr)
    {
    	try
    	{
            List listeners = getListeners();
            if(listeners != null && !listeners.isEmpty())
        	{
	            for(int i = 0, c = listeners.size(); i < c; i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onCancel(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
            // Terminal event: the task is removed after listeners have been called.
            tasks.remove(dr);
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
    /**
     * Not terminal: the task stays in tasks.
     */
    @Override
    public void dispatchStart(final DownloadRequest dr)
    {
    	try
    	{
            List listeners = getListeners();
            if(listeners != null && !listeners.isEmpty())
        	{
	            for(int i = 0, c = listeners.size(); i < c; i++)
	            {
	            	try
					{
	            		((DownloadListener)listeners.get(i)).onStart(dr);
					}
					catch(Throwable thr)
					{
						Logger.log("download_", this, thr);
					}
	            }
        	}
    	}
    	catch(Throwable thr)
    	{
    		
    	}
    }
	// DownloadEvents implementations
}
