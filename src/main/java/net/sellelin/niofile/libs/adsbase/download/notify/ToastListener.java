/*
 * Turns download events into short messages, each posted through TaskRunner as a MessageTask.
 * Start, error, verify and cancels with a file on disk produce a message; progress, finish and
 * status produce none. The ad for a request is looked up through AdDownloadManager.getAd.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.content.Context;

import net.sellelin.niofile.libs.core.download.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.net.NetworkUtils;
import net.sellelin.niofile.libs.core.util.StorageUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;

class ToastListener implements DownloadListener {

	Context appContext;
	private AdDownloadManager manager;

	ToastListener(Context context, AdDownloadManager manager) {
		this.appContext = context.getApplicationContext();
		this.manager = manager;
	}

	@Override
	public void onStart(DownloadRequest request) {
		showMessage(AdStrings.getStartMessage());
	}

	@Override
	public void onError(DownloadRequest request) {
		PageInfo ad = getAd(request);
		String source = AdStrings.getDefaultMessage();
		String appName = "";
		if(ad != null){
			// When an ad is registered, its target's name is formatted into the message; with no
			// ad, or an empty name, the default message is used.
			appName = ad.getHandler().getTarget().getName();	
		}
		if(!appName.equals("")){
			source = String.format(AdStrings.getMessageFormat(), appName);
		}
		showMessage(source);
	}

	@Override
	public void onProgress(DownloadRequest request, long bytesSoFar,
			long bytesTotal, int percent, long speed) {
	}

	@Override
	public void onCancel(DownloadRequest request) {
		// Only a cancel that leaves an existing file shows a toast, and the toast is the ad's
		// source text; a missing or blank source shows nothing.
		if(request.getFile() == null || request.getFile().getPath() == null || !request.getFile().exists()){
			return;
		}
		String message = null;
		PageInfo ad = getAd(request);
		if(ad != null){
			message = ad.getSource();
		}
		if(message == null || "".equals(message.trim())){
			return;
		}
		showMessage(message);	
	}

	@Override
	public void onVerify(DownloadRequest request) {
		try{
			AdStrings.getPreparingMessage();
			String message;
			
			// Makes the same network and free-space check as NotificationListener, with the same
			// 10 MiB fallback size.
			if (NetworkUtils.isNetworkAvailable(appContext)) {
				long size = request.getExpectedLength();
				size = size > 0 ? size : 10485760; //10M
				if (StorageUtils.hasEnoughSpace(appContext, size)) {
					message = AdStrings.getSpaceEnoughMessage();
				} else {
					message = AdStrings.getSpaceShortMessage();
				}
			} else {
				message = AdStrings.getNetworkErrorMessage();
			}
			showMessage(message);
		}catch(Throwable e){
		}
	}

	@Override
	public void onFinish(DownloadRequest request) {
	}

	@Override
	public void onStatus(int code) {
	}
	
	private PageInfo getAd(DownloadRequest request){
		if(manager == null || request == null || request.getId() == null){
			return null;
		}
		return manager.getAd(request);
	}
	
	/**
	 * The toast runs as a MessageTask on TaskRunner; if it cannot be queued, the message is
	 * dropped.
	 */
	private void showMessage(String message){
		try{
			TaskRunner.getInstance().execute(new MessageTask(this, message));
		}catch(Throwable ignored){
		}
	}
}
