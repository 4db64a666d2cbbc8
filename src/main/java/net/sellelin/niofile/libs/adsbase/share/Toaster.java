/*
 * Static toast helpers that schedule a ToastTask on TaskRunner; an empty message is dropped and
 * any throwable is swallowed.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.content.Context;
import android.view.Gravity;

import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;

public class Toaster {

	/**
	 * Nothing shown changes this flag, so toasts stay enabled.
	 */
	private static boolean enabled = true;
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void showToast(Context context, String message, int gravity, int delay) {
		if ( !isEnabled() ) return;
		try {
			if ( StringUtils.isEmpty(message) ) 
				return;
			TaskRunner.getInstance().execute(new ToastTask( context, message, gravity ), delay);
		} catch (Throwable ignored) {}
	}
	
	public static void showShortToast(Context context, String message) {
		// Bottom toasts are delayed by 1500 in TaskRunner's delay units, while centred toasts run
		// with no delay.
		showToast(context, message, Gravity.BOTTOM, 1500);
	}
	
	public static void showCenteredToast(Context context, String message) {
		showToast(context, message, Gravity.CENTER, 0);
	}
	
}
