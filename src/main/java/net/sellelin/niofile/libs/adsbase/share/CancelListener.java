package net.sellelin.niofile.libs.adsbase.share;

import android.content.DialogInterface;

/**
 * Clears the ShareManager state for one request when its progress dialog is cancelled. titleKey
 * holds the app id hash.
 */
class CancelListener implements DialogInterface.OnCancelListener {
	
	final int urlKey;
	final int titleKey;
	final ShareManager manager;
	
	CancelListener(ShareManager manager, int urlKey, int titleKey) {
		this.manager = manager;
		this.urlKey = urlKey;
		this.titleKey = titleKey;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.shareRequests.remove(urlKey);
		manager.progressDialogs.remove(urlKey);
		manager.shareTypes.delete(titleKey);
	}
}
