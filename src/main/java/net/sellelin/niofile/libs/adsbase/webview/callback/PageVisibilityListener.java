package net.sellelin.niofile.libs.adsbase.webview.callback;

/**
 * Listener for page visibility events.
 */
public interface PageVisibilityListener {

    /**
     * Called when the page becomes visible to the user.
     */
    void onPageShown();

    /**
     * Called when the page is no longer visible to the user.
     */
    void onPageHidden();
}
