package net.sellelin.niofile.libs.adsbase.webview.callback;

import android.webkit.WebView;

/**
 * Listener for WebChromeClient-related events like progress and title changes.
 */
public interface WebChromeListener {

    /**
     * Called to notify the host application of the current progress.
     *
     * @param view     The WebView.
     * @param progress The current page load progress in percent (0-100).
     */
    void onProgressChanged(WebView view, int progress);

    /**
     * Called with the title of the page.
     *
     * @param view  The WebView.
     * @param title The title of the page.
     */
    void onReceivedTitle(WebView view, String title);
}
