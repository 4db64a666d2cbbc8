package net.sellelin.niofile.libs.adsbase.webclient;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;

class ChromeClientBase extends WebChromeClient{
	protected DialogConfig listener;

	ChromeClientBase(DialogConfig listener){
		this.listener = listener;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		try {
			if (this.listener != null && this.listener.getChromeListener() != null) {
				this.listener.getChromeListener().onReceivedTitle(view, title);
			}
		}catch(Throwable t){
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);

		try {
			if (this.listener != null && this.listener.getChromeListener() != null) {
				this.listener.getChromeListener().onProgressChanged(view, progress);
			}
		}catch(Throwable t){
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try{
			if(listener.getActivity() == null) {
				result.cancel();
				return true;
			}
		}catch(Throwable tt){
		}

		try{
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
			if(listener.getActivity() == null) {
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
			if(listener.getActivity() == null) {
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
