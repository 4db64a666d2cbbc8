package net.sellelin.niofile.libs.adsbase.webclient;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowOnceGeoListener implements DialogInterface.OnClickListener{
	final String origin;
	final GeolocationPermissions.Callback callback;
	final GeoChromeClient outer;

	AllowOnceGeoListener(GeoChromeClient cli, GeolocationPermissions.Callback back, String ori){
		outer = cli;
		callback = back;
		origin = ori;
	}

	public void onClick(DialogInterface dialog, int which){
		try{
			callback.invoke(origin, true, false);
			System.currentTimeMillis();
			dialog.cancel();
		}catch(Throwable t){
		}
	}
}
