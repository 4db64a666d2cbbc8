/*
 * WebChromeClient base that forwards title and progress events to the chrome listener in the
 * DialogConfig. It also resolves JavaScript alert, confirm and prompt calls itself when no
 * activity is available to show them. Errors from the config or the listener are swallowed, so
 * these callbacks never throw.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;

class ChromeClientBase extends WebChromeClient{
	protected DialogConfig config;

	ChromeClientBase(DialogConfig config){
		this.config = config;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		try {
			if (this.config != null && this.config.getChromeListener() != null) {
				this.config.getChromeListener().onReceivedTitle(view, title);
			}
		}catch(Throwable t){
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);

		try {
			if (this.config != null && this.config.getChromeListener() != null) {
				this.config.getChromeListener().onProgressChanged(view, progress);
			}
		}catch(Throwable t){
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try{
			// With no activity, the JS call is cancelled and true tells WebView the call was
			// handled. If config is null, this check throws, the error is swallowed, and the
			// default handling runs.
			if(config.getActivity() == null) {
				result.cancel();
				return true;
			}
		}catch(Throwable tt){
		}

		try{
			// If the default handling throws, the result is still cancelled so the page's script
			// gets an answer, and true is returned.
			return super.onJsAlert(view,url, message, result);
		}catch(Throwable t){
			try{
				result.cancel();
			}catch(Throwable tt){
			}

			return true;
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		try{
			if(config.getActivity() == null) {
				result.cancel();
				return true;
			}
		}catch(Throwable tt){
		}

		try{
			return super.onJsConfirm(view,url, message, result);
		}catch(Throwable t){
			try{
				result.cancel();
			}catch(Throwable tt){
			}

			return true;
		}
	}

	@Override
	public boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		try{
			if(config.getActivity() == null) {
				try{
					result.cancel();
				}catch(Throwable tt){
				}

				return true;
			}
		}catch(Throwable tt){
		}

		try{
			return super.onJsPrompt(view,url, message, defaultValue, result);
		}catch(Throwable t){
			try{
				result.cancel();
			}catch(Throwable tt){
			}

			return true;
		}
	}

}
