/*
 * A Runnable that carries a text and its ToastListener. Showing a toast needs a looper thread, so
 * it is run where one exists, such as the main thread.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.widget.Toast;

/**
 * A ToastListener message, shown as a short toast when run.
 */
class MessageTask implements Runnable {
	final ToastListener owner;
	final String message;

	MessageTask(ToastListener owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(owner.appContext, message, Toast.LENGTH_SHORT).show();
	}
}
