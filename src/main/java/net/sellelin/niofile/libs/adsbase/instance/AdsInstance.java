package net.sellelin.niofile.libs.adsbase.instance;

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
}
