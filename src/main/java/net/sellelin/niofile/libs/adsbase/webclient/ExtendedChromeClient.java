/*
 * Chrome client that WebViewFactory hands out. Beyond GeoChromeClient, it grants a larger
 * app-cache quota, and its custom-view and video overrides only delegate to WebChromeClient.
 * create returns null instead of throwing if construction fails.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebStorage;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;

class ExtendedChromeClient extends GeoChromeClient{
	static ExtendedChromeClient create(DialogConfig config){
		try{
			return new ExtendedChromeClient(config);
		}catch(Throwable t){
		}
		return null;
	}

	ExtendedChromeClient(DialogConfig config){
		super(config);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view,callback);
	}

	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		try{
			// Grants twice the space needed; for example, 4 MB needed asks for 8 MB. A failing
			// updater is ignored.
			quotaUpdater.updateQuota(spaceNeeded*2);
		}catch(Throwable t){
		}
	}
}
