package net.sellelin.niofile.libs.adsbase.js.base.helper;

import net.sellelin.niofile.libs.adsbase.js.base.bridge.JsBridge;

/**
 * The script bridge an ad slot's page is shown with.
 */
public class PageHelper implements JsBridge {
}
