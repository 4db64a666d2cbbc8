package net.sellelin.niofile.libs.adsbase.download.notify;

import android.widget.Toast;

import net.sellelin.niofile.libs.adsbase.toast.ToastHelper;

class TipRunnable implements Runnable {
	final String url;
	final InstallHandler owner;
	final int limit;

	TipRunnable(InstallHandler owner, String url, int width) {
		this.owner = owner;
		this.url = url;
		this.limit = width;
	}

	@Override
	public void run() {
		ToastHelper toastHelper = new ToastHelper(owner.context);
		toastHelper.showWithWidth(this.url, Toast.LENGTH_LONG, limit);
	}
}
