/*
 * Hands the pull view to its refresh listener; startRefreshing posts it 150 ms after entering the
 * refreshing state.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

class RefreshListenerTask implements Runnable {
    final PullToRefreshBase pullView;

    RefreshListenerTask(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    public void run() {
        pullView.refreshListener.onRefresh(pullView);
    }
}
