/*
 * It has a single method, so it can be given as a lambda.
 */
package net.sellelin.niofile.libs.adsbase.js.callback;

/**
 * Gets the texts a page sends, such as its title.
 */
public interface StringListener {

    void onMessage(String msg);
}
