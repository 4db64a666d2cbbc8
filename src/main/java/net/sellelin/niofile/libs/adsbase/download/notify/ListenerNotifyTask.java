/*
 * Runnable that passes one status code to one DownloadListener through onStatus, so
 * dispatchToListeners can queue each listener separately; owner is stored but run does not read
 * it.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import net.sellelin.niofile.libs.core.download.listener.DownloadListener;

class ListenerNotifyTask implements Runnable {

	final AdDownloadManager owner;
	final DownloadListener listener;
	final int requestCode;
	
	ListenerNotifyTask(AdDownloadManager owner, DownloadListener listener, int code){
		this.owner = owner;
		this.listener = listener;
		this.requestCode = code;
	}
	
	@Override
	public void run() {
		listener.onStatus(requestCode);
	}
}
