/*
 * Lifecycle notifications for an ad: loaded, failed, clicked, closed and expanded.
 */
package net.sellelin.niofile.libs.adsbase.touch;

public interface AdEvents {

    public void onAdLoaded();

    public void onAdFailed();

    public void onAdClicked();

    public void onAdClosed();

    public void onAdExpanded();

}
