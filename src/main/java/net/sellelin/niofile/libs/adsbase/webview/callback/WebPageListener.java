package net.sellelin.niofile.libs.adsbase.webview.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Listener for basic WebView page load events (start, finish, error).
 */
public interface WebPageListener {

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view    The WebView.
     * @param url     The URL to be loaded.
     * @param favicon The favicon for this page if it already exists in the database.
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Report an error to the host application.
     *
     * @param view        The WebView.
     * @param errorCode   The error code corresponding to the error.
     * @param description A String describing the error.
     * @param failingUrl  The url that failed to load.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view The WebView.
     * @param url  The URL of the page that finished loading.
     */
    void onPageFinished(WebView view, String url);
}
