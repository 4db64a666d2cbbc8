/*
 * Run via setRefreshing: starts a 150 ms scroll that shows the whole header, then enters the
 * refreshing state at once, so the loading look shows during the slide.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

class RefreshingTask implements Runnable {
    final PullToRefreshBase pullView;

    RefreshingTask(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    public void run() {
        if (null != pullView.headerLayout) {
            pullView.animateScrollTo(-pullView.headerHeight);
        }
        pullView.startRefreshing();
    }
}
