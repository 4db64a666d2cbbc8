/*
 * Puts the header back to RESET; onRefreshComplete posts it 150 ms later, while the header slides
 * away.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

/**
 * 延后重置头部状态
 * */
class ResetStateTask implements Runnable {
    final PullToRefreshBase pullView;

    ResetStateTask(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    public void run() {
        pullView.headerLayout.setState(RefreshState.RESET);
    }
}
