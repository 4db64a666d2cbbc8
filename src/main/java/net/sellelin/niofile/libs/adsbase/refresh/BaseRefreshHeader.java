/*
 * Keeps a header's current and previous refresh state and turns each real change into a call to
 * one of four abstract hooks, which subclasses implement to update their look. The previous state
 * is stored before the hook runs, so a hook can read through getPreState where the change came
 * from.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseRefreshHeader extends RelativeLayout implements RefreshHeader {

    private RefreshState state = RefreshState.RESET;
    private RefreshState preState = RefreshState.RESET;

    public BaseRefreshHeader(Context context) {
        super(context);
    }

    public void setState(RefreshState state) {
        // Setting the current state again does nothing, so hooks fire only on a change; since both
        // fields start as RESET, onReset first runs after the state has left RESET and come back.
        if (this.state != state) {
            this.preState = this.state;
            this.state = state;
            dispatchState(state, preState);
        }
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * 获取上一状态
     * */
    protected RefreshState getPreState() {
        return preState;
    }

    private void dispatchState(RefreshState state, RefreshState preState) {
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
        }
    }

    protected abstract void onReset();
    protected abstract void onPullToRefresh();
    protected abstract void onReleaseToRefresh();
    protected abstract void onRefreshing();
}
