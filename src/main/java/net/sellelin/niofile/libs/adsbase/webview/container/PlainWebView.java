/*
 * A WebView that takes its clients and settings from WebViewFactory and acts as its container's
 * WebNavigator. Script is switched on before configureSettings runs. The bridge is exposed to page
 * script under JsBridge.NAME only when one is given.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;
import net.sellelin.niofile.libs.adsbase.js.base.bridge.JsBridge;
import net.sellelin.niofile.libs.adsbase.webclient.WebViewFactory;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigator;

/**
 * The web view a container shows: WebViewFactory's clients and settings, script on, and the
 * page's script bridge added.
 */
public class PlainWebView extends WebView implements WebNavigator {
    private boolean destroyed = false;

    public PlainWebView(Context context, DialogConfig config, JsBridge jsBridge) {
        super(context);
        setWebViewClient(WebViewFactory.createViewClient(config.getNavigationListener()));
        setWebChromeClient(WebViewFactory.createChromeClient(context, config));
        getSettings().setJavaScriptEnabled(true);
        WebViewFactory.configureSettings(context, getSettings());
        if (jsBridge != null) {
            addJavascriptInterface(jsBridge, JsBridge.NAME);
        }
    }

    @Override
    public boolean isLoading() {
        // Counts the page as loading until WebView reports 100 percent, so a page whose progress
        // stays at 90 keeps answering true.
        return getProgress() < 100;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        // The flag is set before the parent tears the view down, so isDestroyed already answers
        // true while destruction runs.
        destroyed = true;
        super.destroy();
    }

    @Override
    public View getCurrentView() {
        return this;
    }
}
