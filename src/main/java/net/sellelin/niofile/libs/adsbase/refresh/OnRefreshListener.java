/*
 * Callback the pull view invokes, passing itself, 150 ms after it starts refreshing.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

public interface OnRefreshListener {
    void onRefresh(PullToRefreshBase view);
}
