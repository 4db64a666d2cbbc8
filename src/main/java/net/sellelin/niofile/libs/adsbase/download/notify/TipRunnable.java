/*
 * Shows an install tip as a long toast limited to maxWidth. InstallHandler.showTipDelayed queues
 * it on TaskRunner.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.widget.Toast;

import net.sellelin.niofile.libs.adsbase.toast.ToastHelper;

class TipRunnable implements Runnable {
	final String message;
	final InstallHandler owner;
	final int maxWidth;

	TipRunnable(InstallHandler owner, String message, int maxWidth) {
		this.owner = owner;
		this.message = message;
		this.maxWidth = maxWidth;
	}

	@Override
	public void run() {
		// owner.context is read when the tip runs, not when it is queued. execute sets it before
		// any tip is scheduled.
		ToastHelper toastHelper = new ToastHelper(owner.context);
		toastHelper.showWithWidth(this.message, Toast.LENGTH_LONG, maxWidth);
	}
}
