package net.sellelin.niofile.libs.adsbase.webview.callback;

import android.view.View;

/**
 * Interface for WebView navigation actions.
 */
public interface WebNavigator {

    /**
     * Check if the WebView is currently loading content.
     */
    boolean isLoading();

    /**
     * Check if the WebView has been destroyed.
     */
    boolean isDestroyed();

    /**
     * Check if the WebView can navigate back in history.
     */
    boolean canGoBack();

    /**
     * Check if the WebView can navigate forward in history.
     */
    boolean canGoForward();

    /**
     * Load a URL in the WebView.
     * @param url The URL to load.
     */
    void loadUrl(String url);

    /**
     * Clear the navigation history.
     */
    void clearHistory();

    /**
     * Get the current View.
     * @return The View that represents the WebView.
     */
    View getCurrentView();

    /**
     * Reload the current page.
     */
    void reload();

    /**
     * Stop the current loading operation.
     */
    void stopLoading();

    /**
     * Pause the WebView timers.
     */
    void pauseTimers();

    /**
     * Resume the WebView timers.
     */
    void resumeTimers();

    /**
     * Post data to a URL.
     * @param url The URL to post to.
     * @param postData The data to post.
     */
    void postUrl(String url, byte[] postData);
}
