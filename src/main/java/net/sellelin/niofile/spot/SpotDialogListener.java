package net.sellelin.niofile.spot;

/**
 * What a host app hears of its spot and splash ads.
 */
public interface SpotDialogListener {
    /**
     * No ad could be shown: the request failed, or the splash ad did not come in time.
     */
    void onShowFailed();
}
