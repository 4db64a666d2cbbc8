/*
 * Runnable that loads one URL into a WebView when run; a null view or null URL skips the load, and
 * any Throwable from it is swallowed.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.webkit.WebView;

public class LoadUrlTask implements Runnable {
    private WebView webView;
    private String url;

    public LoadUrlTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            if (this.webView != null && this.url != null) {
                this.webView.loadUrl(this.url);
            }
        } catch (Throwable th) {
        }
    }
}
