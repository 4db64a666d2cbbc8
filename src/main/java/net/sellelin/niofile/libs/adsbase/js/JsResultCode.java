/*
 * The two outcomes returned by calls such as JsEnv.clearWebHistory.
 */
package net.sellelin.niofile.libs.adsbase.js;

/**
 * What a call made for the page's script ended in.
 */
public enum JsResultCode {
    Success,
    Exception
}
