/*
 * Implemented by the view that shows a page; callers learn of failure from the boolean or the
 * JsResultCode.
 */
package net.sellelin.niofile.libs.adsbase.js.base.json;

import net.sellelin.niofile.libs.adsbase.js.JsResultCode;

/**
 * What the page's script may ask of the view that shows it.
 */
public interface JsEnv {

    /**
     * Runs the action on the main thread; false when it could not be queued.
     */
    boolean post(Runnable action);

    JsResultCode clearWebHistory();
}
