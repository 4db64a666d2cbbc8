package net.sellelin.niofile.libs.adsbase.webview.callback;

import android.webkit.WebView;

/**
 * Listener for WebView navigation events (page loads, errors, URL overrides).
 */
public interface WebNavigationListener extends WebPageListener {

    /**
     * Give the host application a chance to take control when a URL is about to be loaded.
     *
     * @param view The WebView.
     * @param url  The URL to be loaded.
     * @return true if the host application handles the url,
     *         false if WebView should load the url itself.
     */
    boolean shouldOverrideUrl(WebView view, String url);
}
