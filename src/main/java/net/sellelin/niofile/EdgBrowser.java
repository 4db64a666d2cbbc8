/*
 * Builds an AdWebContainer for the intent's data URL, makes its view the content and then loads
 * the URL; the container's string callbacks become the activity's title.
 */
package net.sellelin.niofile;

import android.app.Activity;
import android.os.Bundle;

import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.callback.StringListener;
import net.sellelin.niofile.libs.adsbase.webview.container.AdWebContainer;

/**
 * The SDK's in-app browser: shows the page at the intent's data URL, with the page's title as the
 * activity's title.
 */
public class EdgBrowser extends Activity implements StringListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        // The activity passes itself both as the context and as the StringListener, so onMessage
        // receives the container's string callbacks.
        AdWebContainer container = new AdWebContainer(this, new JsCallback(this), 0, this, url, null, 0, null, null);
        setContentView(container.getCurrentView());
        container.loadUrl(url);
    }

    @Override
    public void onMessage(String msg) {
        setTitle(msg);
    }
}
