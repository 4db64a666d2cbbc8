/*
 * Declares no members; BaseRefreshHeader implements it.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

public interface RefreshHeader {

}
