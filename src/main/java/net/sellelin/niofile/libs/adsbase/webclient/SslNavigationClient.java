/*
 * WebViewClient that WebViewFactory picks on SDK level FROYO and above. Like NavigationClient, it
 * forwards URL overrides and page start, finish and error events to a WebNavigationListener, and
 * it also handles certificate errors. Lifecycle events run the framework default before the
 * listener, skip a null listener and swallow listener exceptions.
 */
package net.sellelin.niofile.libs.adsbase.webclient;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigationListener;

class SslNavigationClient extends WebViewClient {
	private WebNavigationListener listener;

	static SslNavigationClient create(WebNavigationListener listener) {
		try {
			return new SslNavigationClient(listener);
		} catch (Throwable t) {
		}

		return null;
	}

	SslNavigationClient(WebNavigationListener listener) {
		this.listener = listener;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returns the listener's decision unchanged; true means WebView does not load the URL
		// itself.
		return this.listener.shouldOverrideUrl(view, url);
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The SslError is not inspected, so every certificate error cancels the load.
		try {
			// Refuse pages whose certificate cannot be verified.
			handler.cancel();
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		try {
			if(this.listener != null){
				this.listener.onPageFinished(view,url);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		try {
			if(this.listener != null){
				this.listener.onPageStarted(view,url,favicon);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		try {
			if(this.listener != null){
				this.listener.onReceivedError(view,errorCode,description,failingUrl);
			}
		} catch (Throwable t) {
		}
	}
}
