package net.sellelin.niofile.libs.adsbase.webview.callback;

/**
 * Checks and data storage used by the JavaScript bridge.
 */
public interface JsBridge {

    boolean isJavascriptEnabled();

    boolean isAllowedUrl(String url);

    boolean saveData(String key, byte[] data);

    boolean isReady();

    boolean checkThreshold(int milliseconds, int x, float v);
}
