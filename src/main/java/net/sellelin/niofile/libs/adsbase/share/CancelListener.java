package net.sellelin.niofile.libs.adsbase.share;

import android.content.DialogInterface;

/**
 * Clears the ShareManager state for one request when its progress dialog is cancelled.
 */
class CancelListener implements DialogInterface.OnCancelListener {
	
	final int urlKey;
	final int appIdKey;
	final ShareManager manager;
	
	CancelListener(ShareManager manager, int urlKey, int appIdKey) {
		this.manager = manager;
		this.urlKey = urlKey;
		this.appIdKey = appIdKey;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.shareRequests.remove(urlKey);
		manager.progressDialogs.remove(urlKey);
		manager.shareTypes.delete(appIdKey);
	}
}
