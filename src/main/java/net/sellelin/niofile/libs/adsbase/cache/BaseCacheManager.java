/*
 * Builds on FileDownloader. startDownload queues a URL, and every file lands in one "downloads"
 * DiskCache in the data store. The engine's mark callbacks feed the subclass's abstract steps, and
 * its notify callbacks feed each DownloadListener. The names do not line up one to one:
 * markWaiting goes to onResume, markComplete to onRestart and markCancelled to onPause, and both
 * completion notices reach a listener's onFinish.
 */
package net.sellelin.niofile.libs.adsbase.cache;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.store.AdStores;
import net.sellelin.niofile.libs.cache.FileDownloader;
import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.cache.key.KeyGenerator;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.download.listener.DownloadListener;

/**
 * Downloads files into the data store and turns the download engine's events into its own steps
 * (onAdded ... onFinished) and into its listeners' calls.
 */
public abstract class BaseCacheManager extends FileDownloader {
	/**
	 * One cache serves every request, since getDiskCache ignores the request it is given.
	 */
	private final DiskCache diskCache;
	private final KeyGenerator keyGenerator = new KeyGenerator();

	public BaseCacheManager(Context context) {
		super(context);
		diskCache = new DiskCache(getContext(), "downloads", AdStores.getDataStore(getContext()));
	}

	public boolean startDownload(String url) {
		return enqueue(url);
	}

	public boolean startDownload(String url, String name) {
		return enqueueNamed(url, name);
	}

	/** Started. */
	protected abstract void onAdded(DownloadRequest request);
	/** Waiting in the queue, about to go on. */
	protected abstract void onResume(DownloadRequest request);
	/** The file was already whole and is handed on again. */
	protected abstract void onRestart(DownloadRequest request);
	/** Downloaded whole. */
	protected abstract void onFinished(DownloadRequest request);
	protected abstract void onError(DownloadRequest request);
	/** Cancelled. */
	protected abstract void onPause(DownloadRequest request);

	@Override
	protected boolean isCacheable(String url) {
		// Every URL is cacheable, so no download bypasses the disk cache.
		return true;
	}

	@Override
	protected KeyGenerator getKeyGenerator() {
		return keyGenerator;
	}

	@Override
	protected DiskCache getDiskCache(DownloadRequest request) {
		return diskCache;
	}

	@Override
	protected void markStarted(DownloadRequest request) {
		onAdded(request);
	}

	@Override
	protected void markWaiting(DownloadRequest request) {
		onResume(request);
	}

	@Override
	protected void markComplete(DownloadRequest request) {
		// A complete mark means the file was already whole, so the subclass hears onRestart rather
		// than onFinished.
		onRestart(request);
	}

	@Override
	protected void markFailed(DownloadRequest request) {
		onError(request);
	}

	@Override
	protected void markCancelled(DownloadRequest request) {
		onPause(request);
	}

	@Override
	protected void markSucceeded(DownloadRequest request) {
		onFinished(request);
	}

	/**
	 * Listeners arrive as Object and are cast to DownloadListener, so a listener of any other type
	 * fails here with ClassCastException.
	 */
	@Override
	protected void notifyStart(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onStart(request);
	}

	/**
	 * The waiting notice reaches listeners as onVerify.
	 */
	@Override
	protected void notifyWaiting(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onVerify(request);
	}

	/**
	 * Already-complete and newly succeeded downloads both call onFinish, so a listener cannot tell
	 * them apart.
	 */
	@Override
	protected void notifyComplete(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onFinish(request);
	}

	@Override
	protected void notifyFailure(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onError(request);
	}

	@Override
	protected void notifyCancel(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onCancel(request);
	}

	@Override
	protected void notifySuccess(Object listener, DownloadRequest request) {
		((DownloadListener) listener).onFinish(request);
	}

	@Override
	protected void notifyProgress(Object listener, DownloadRequest request, long currentBytes, long totalBytes, int numFetches, long fetchAvg) {
		// The percent of bytes so far: 512 of 2048 gives 25. An unknown or zero total gives 0
		// instead of a division by zero, and long arithmetic keeps the product from overflowing an
		// int.
		int percent = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
		((DownloadListener) listener).onProgress(request, currentBytes, totalBytes, percent, fetchAvg);
	}
}
