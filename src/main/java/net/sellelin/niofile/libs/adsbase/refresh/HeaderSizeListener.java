/*
 * On the first global layout, has the pull view read its header height and hide the header, then
 * unregisters itself so this happens only once.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

import android.view.ViewTreeObserver;

class HeaderSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullToRefreshBase pullView;

    HeaderSizeListener(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    public void onGlobalLayout() {
        this.pullView.updateHeaderHeight();
        this.pullView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
