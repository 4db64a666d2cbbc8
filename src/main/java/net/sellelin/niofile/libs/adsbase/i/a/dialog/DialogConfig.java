package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.app.Activity;

import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsEnv;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebChromeListener;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigationListener;

/**
 * Plain holder for a dialog's callback, listeners, URL, post data and retry count. Setters store
 * values as given, with no checks on null or range.
 */
public class DialogConfig {
    private JsCallback callback;
    private JsEnv listener;
    /**
     * Stays 0 until set.
     */
    private int retryCount = 0;
    private String url;
    private String postData;
    private WebChromeListener adRequest;
    private WebNavigationListener adInfo;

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

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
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

    public WebChromeListener getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(WebChromeListener adRequest) {
        this.adRequest = adRequest;
    }

    public void setAdInfo(WebNavigationListener adInfo) {
        this.adInfo = adInfo;
    }

    public WebNavigationListener getAdInfo() {
        return adInfo;
    }

    /**
     * Returns null when no callback is set, and also when the callback throws while returning its
     * Activity.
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
