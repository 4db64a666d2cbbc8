/*
 * NAME is the one constant every bridge shares; the interface declares no methods.
 */
package net.sellelin.niofile.libs.adsbase.js.base.bridge;

/**
 * An object a web view hands to the page's script under NAME.
 */
public interface JsBridge {

    String NAME = "niofile";
}
