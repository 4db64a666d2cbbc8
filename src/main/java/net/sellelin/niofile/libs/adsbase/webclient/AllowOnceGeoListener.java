/*
 * Dialog button handler that grants the stored origin geolocation access for this request only
 * (retain is false). It then cancels the dialog, and errors are swallowed so the click never
 * throws.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowOnceGeoListener implements DialogInterface.OnClickListener{
	final String origin;
	final GeolocationPermissions.Callback callback;
	final GeoChromeClient client;

	AllowOnceGeoListener(GeoChromeClient client, GeolocationPermissions.Callback callback, String origin){
		this.client = client;
		this.callback = callback;
		this.origin = origin;
	}

	public void onClick(DialogInterface dialog, int which){
		try{
			callback.invoke(origin, true, false);
			dialog.cancel();
		}catch(Throwable t){
		}
	}
}
