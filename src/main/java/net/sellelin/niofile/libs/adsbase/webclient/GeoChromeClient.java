/*
 * Adds handling of database quota and geolocation permission requests to ChromeClientBase. A
 * geolocation request shows a dialog on the config's activity. Its three buttons pass the origin
 * and callback to the allow-once, allow-always and deny listeners. With no activity, the request
 * is refused at once.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;

class GeoChromeClient extends ChromeClientBase{
	GeoChromeClient(DialogConfig config){
		super(config);
	}

	public void onExceededDatabaseQuota(String url,
										String databaseIdentifier,
										long currentQuota,
										long estimatedSize,
										long totalUsedQuota,
										WebStorage.QuotaUpdater quotaUpdater) {
		try{
			// Asks for twice the estimated size; for example, a 3 MB estimate requests 6 MB.
			quotaUpdater.updateQuota(estimatedSize*2);
		}catch(Throwable t){
		}
	}

	/**
		Asks the user whether the origin may access the location; without an activity, access is denied.
	*/
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
												   GeolocationPermissions.Callback callback) {
		try{
			Activity activity = config.getActivity();

			try{
				if(activity != null){
					new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("")
					.setMessage(String.format("站点 %s 想获得您的位置信息,是否允许?",origin))
					.setPositiveButton("允许", new AllowOnceGeoListener(this,callback,origin))
					.setNeutralButton("始终允许", new AllowAlwaysGeoListener(this,callback,origin))
					.setNegativeButton("拒绝", new DenyGeoListener(this,callback,origin))
					.create()
					.show();
				}else{
					callback.invoke(origin,false,false);
				}
			}catch(Throwable t1){
			}

			// This runs after the dialog is shown or the request is refused. A failure while
			// building the dialog is caught by the inner try, so this call still runs.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}catch(Throwable t){
		}
	}
}
