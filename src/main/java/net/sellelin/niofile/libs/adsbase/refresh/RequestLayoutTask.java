/*
 * Asks the pull view for a new layout; onSizeChanged posts it so the request runs after the size
 * change is handled.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

class RequestLayoutTask implements Runnable {
    final PullToRefreshBase pullView;

    RequestLayoutTask(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    public void run() {
        this.pullView.requestLayout();
    }
}
