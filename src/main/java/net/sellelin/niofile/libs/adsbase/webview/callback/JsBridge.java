package net.sellelin.niofile.libs.adsbase.webview.callback;

/**
 * What a page bridge can be asked to do: close, load or post to a URL, clear its history, and
 * check whether a move of x pixels in the given time reaches a speed.
 */
public interface JsBridge {

    boolean close();

    boolean loadUrl(String url);

    boolean postUrl(String url, byte[] data);

    boolean clearHistory();

    boolean checkThreshold(int milliseconds, int x, float v);
}
