/*
 * Carries a web dialog's settings from the code that fills them in to the code that reads them;
 * getActivity is the only member that derives a value, by asking the callback.
 */
package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.app.Activity;

import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsEnv;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebChromeListener;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigationListener;

/**
 * Plain holder for a dialog's callback, listeners, URL, post data and flags. Setters store
 * values as given, with no checks on null or range.
 */
public class DialogConfig {
    /**
     * Also the source of the result of getActivity.
     */
    private JsCallback callback;
    private JsEnv listener;
    /**
     * Defaults to 0, meaning no flag bits are set.
     */
    private int flags = 0;
    private String url;
    private String postData;
    private WebChromeListener chromeListener;
    private WebNavigationListener navigationListener;

    public JsCallback getCallback() {
        return callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    public JsEnv getListener() {
        return listener;
    }

    public void setListener(JsEnv listener) {
        this.listener = listener;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public WebChromeListener getChromeListener() {
        return chromeListener;
    }

    public void setChromeListener(WebChromeListener chromeListener) {
        this.chromeListener = chromeListener;
    }

    public void setNavigationListener(WebNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public WebNavigationListener getNavigationListener() {
        return navigationListener;
    }

    /**
     * Returns null both when no callback is set and when the callback throws, so callers must
     * check for null rather than catch errors.
     */
    public Activity getActivity() {
        try {
            if (callback == null) return null;
            else return callback.getActivity();
        } catch (Throwable tb) {

        }
        return null;
    }
}
