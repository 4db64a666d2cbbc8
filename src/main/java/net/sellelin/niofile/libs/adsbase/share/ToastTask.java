/*
 * Runnable that Toaster hands to TaskRunner; when it runs, it shows a long toast with the given
 * text and gravity through ToastHelper.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.content.Context;
import android.widget.Toast;

import net.sellelin.niofile.libs.adsbase.toast.ToastHelper;

final class ToastTask implements Runnable {
	
	final Context context;
	final String text;
	final int gravity;
	
	ToastTask( Context context, String text, int gravity ) {
		this.context = context;
		this.text = text;
		this.gravity = gravity;
	}

	@Override
	public void run() {
		new ToastHelper(context).showWithGravity(text, Toast.LENGTH_LONG, 0, gravity);
	}
}
