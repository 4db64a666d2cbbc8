/*
 * Wraps a PlainWebView in PullToRefreshBase, which builds the view through createRefreshableView.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.content.Context;
import android.view.View;

import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;
import net.sellelin.niofile.libs.adsbase.js.base.bridge.JsBridge;
import net.sellelin.niofile.libs.adsbase.refresh.PullToRefreshBase;

/**
 * Pull-to-refresh around a PlainWebView; a pull starts only while the page is at its top.
 */
public class RefreshView extends PullToRefreshBase {

    public RefreshView(Context context, DialogConfig config, JsBridge jsBridge) {
        super(context, config, jsBridge);
    }

    /**
     * Called from the base constructor, so it reads only its arguments: the config and the bridge.
     */
    @Override
    protected View createRefreshableView(Context context, Object... args) {
        // args[0] must be the DialogConfig and args[1] the JsBridge, in the order the constructor
        // hands them to super.
        return new PlainWebView(context, (DialogConfig) args[0], (JsBridge) args[1]);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any scroll offset above 0 lets the web view scroll up instead of starting a pull.
        return getRefreshableView().getScrollY() == 0;
    }
}
