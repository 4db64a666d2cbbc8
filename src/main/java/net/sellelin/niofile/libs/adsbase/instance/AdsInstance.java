package net.sellelin.niofile.libs.adsbase.instance;

import net.sellelin.niofile.libs.adsbase.webview.callback.JsBridge;
import net.sellelin.niofile.libs.core.observer.ListenerRegistry;

/**
 * Lazily created singleton; synchronized so concurrent first calls still get one shared instance.
 */
public class AdsInstance extends ListenerRegistry {

    private static AdsInstance instance;

    public static synchronized AdsInstance getInstance() {
        if (null == instance) {
            instance = new AdsInstance();
        }
        return instance;
    }

    /**
     * Hands a page event's script ("javascript:...") to every registered page bridge, which loads
     * it. The scope names the page the event is for.
     */
    public void onEvent(String scope, String script) {
        for (Object listener : getListeners()) {
            if (listener instanceof JsBridge) {
                ((JsBridge) listener).loadUrl(script);
            }
        }
    }
}
