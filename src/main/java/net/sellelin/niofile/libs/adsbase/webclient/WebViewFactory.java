package net.sellelin.niofile.libs.adsbase.webclient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import net.sellelin.niofile.libs.core.device.DeviceInfo;
import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;
import net.sellelin.niofile.libs.adsbase.webview.callback.CacheManager;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigationListener;

public class WebViewFactory {
	public static WebViewClient createViewClient(WebNavigationListener listener) {
		try {
			if (getSdkVersion() >= Build.VERSION_CODES.FROYO) {
				return SslNavigationClient.create(listener);
			}else {
				return NavigationClient.create(listener);
			}
		}catch(Throwable t){
		}
		return null;
	}

	/**
		Get SDK version, or 1 on error.
	*/
	public static int getSdkVersion() {
		try {
			return DeviceInfo.getSdkInt();
		}catch(Throwable t){
		}

		return 1;
	}

	public static WebChromeClient createChromeClient(Context ctx, DialogConfig config) {
		try{
			return ExtendedChromeClient.create(config);
		}catch(Throwable t){
		}

		return null;
	}

	/**
		Configurate webkit settings.
	*/
	public static void configureSettings(Context ctx, WebSettings settings){
		try{
			WebSettingsHelper.configure(ctx,settings);
			// the web view's cache is set up: loads held for it may run
			CacheManager.getInstance().setReady();
		}catch(Throwable t){
		}
	}

	/**
		Apply a fade in / fade out transition to the activity.
	*/
	public static void applyFadeTransition(Context ctx){
		try{
			((Activity)ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}catch(Throwable t){
		}
	}
}
