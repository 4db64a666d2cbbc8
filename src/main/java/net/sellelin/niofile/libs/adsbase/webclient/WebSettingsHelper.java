/*
 * Turns on DOM storage and an app cache kept in the app's cache directory, with Long.MAX_VALUE as
 * its size cap. If one setting throws, the settings after it are skipped.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsHelper {
	static void configure(Context ctx,
	                      WebSettings settings){
		try{
			settings.setDomStorageEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			settings.setAppCachePath(ctx.getCacheDir().getAbsolutePath());
		}catch(Throwable t){
		}
	}
}
