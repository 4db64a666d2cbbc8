/*
 * Shows a web-page ad inside a dialog window. setup configures the window, then buildLayout nests
 * a padded frame, an optional title bar and an AdWebContainer, and finally the slot's URL is
 * loaded either directly or with posted data. The window size comes from the SizedAdSlot and is
 * reapplied through updateSize whenever ContentLayout lays out and the computed size has changed.
 * The bridge, refresh and gesture callbacks all act on the shared webView field. Most of them
 * catch every Throwable and report failure through a false or Exception result instead of
 * throwing.
 */
package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.sellelin.niofile.libs.core.util.DisplayUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.webview.container.AdWebContainer;
import net.sellelin.niofile.libs.adsbase.instance.AdsInstance;
import net.sellelin.niofile.libs.adsbase.js.JsResultCode;
import net.sellelin.niofile.libs.adsbase.js.base.helper.PageHelper;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsEnv;
import net.sellelin.niofile.libs.adsbase.js.callback.StringListener;
import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;
import net.sellelin.niofile.libs.adsbase.refresh.OnRefreshListener;
import net.sellelin.niofile.libs.adsbase.refresh.PullToRefreshBase;
import net.sellelin.niofile.libs.adsbase.touch.AdTouchHost;
import net.sellelin.niofile.libs.adsbase.touch.GestureCallbacks;
import net.sellelin.niofile.libs.adsbase.webview.callback.JsBridge;

import org.apache.http.util.EncodingUtils;

public abstract class AdDialog extends Dialog implements JsBridge, OnRefreshListener, GestureCallbacks, JsEnv, StringListener {
    /**
     * Set in buildLayout; the bridge methods below check it for null and return a failure result
     * when it is missing.
     */
    AdWebContainer webView;
    protected Context context;
    protected JsCallback callback;
    private SizedAdSlot adConfig;
    /**
     * Only created when flag 0x10 is set; it stays null otherwise, or if building it threw.
     */
    AdTouchHost titleBar;
    /**
     * Last unpadded size passed to setWindowBounds, 0 until bounds are first applied; updateSize
     * compares against these to skip unchanged sizes.
     */
    private int dialogWidth = 0;
    private int dialogHeight = 0;

    public AdDialog(Context context, SizedAdSlot config, JsCallback callback, int theme) {
        super(context, theme);
        // Fill-screen slots get no dim flag and no white page background.
        setup(context, config, callback, config.isFillScreen());
    }

    private void setup(Context context, SizedAdSlot config, JsCallback callback, boolean fillScreen) {

        // Window features must be requested before any content is set, so this has to run before
        // buildLayout calls setContentView; Android throws if the order is reversed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (!fillScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        adConfig = config;
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        this.callback = callback;
        // Attached before buildLayout, which hands the same callback to the web container.
        if (null != this.callback) this.callback.attach(this);
        buildLayout(config);

        try {
            // Needs the container that buildLayout created; a failure here only leaves the default
            // background.
            if (!fillScreen) {
                webView.getCurrentView().setBackgroundColor(Color.WHITE);
            }
        } catch (Throwable ste) {

        }

        // The body is posted only when the method value is 2 and both the post data and the URL
        // are present; in every other case the URL is handed to loadUrl as is.
        if (config.getMethod() == 2 && config.getPostData() != null && config.getFullUrl() != null) {
            webView.postUrl(config.getFullUrl(), EncodingUtils.getBytes(config.getPostData(), "BASE64"));
        } else {
            webView.loadUrl(config.getFullUrl());
        }
    }

    private void buildLayout(SizedAdSlot config) {
        RelativeLayout main = new RelativeLayout(context);

        // ContentLayout calls back into updateSize on each layout pass, which keeps the window
        // size in step with the slot.
        RelativeLayout content = new ContentLayout(context, this);
        PageHelper helper = null;
        try {
            // The helper is optional; if reading it fails, the container is built with null.
            helper = adConfig != null ? adConfig.getHelper() : null;
        } catch (Throwable tb) {

        }
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // flag 0x10 adds a title bar, flag 0x20 is passed on to it
        if ((config.getFlags() & 0x10) != 0) {
            //Add Title bar
            try {
                boolean disableClose = (config.getFlags() & 0x20) != 0;
                titleBar = new AdTouchHost(context, config.getTitle(), this, disableClose);
                // The fixed id 1 is what the BELOW rule on contentLp points at.
                titleBar.setId(1);
                // The dialog is registered with the shared AdsInstance only when a title bar is
                // built.
                AdsInstance.getInstance().addListener(this);
                RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                content.addView(titleBar, title);
                contentLp.addRule(RelativeLayout.BELOW, titleBar.getId());
            } catch (Throwable tb) {

            }
        }

        // Reads the template from adConfig rather than the parameter; setup has already stored the
        // same slot there.
        webView = new AdWebContainer(context, callback, config.getFlags(), this, adConfig.getTemplateUrl(), adConfig.getTemplateCode(),0, helper, this);
        contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            DisplayUtils display = DisplayUtils.getInstance(context);
            // The same padding is applied to both the outer and inner layouts, so the web view
            // sits two paddings in from each window edge.
            int padding = display.toPixels(8);
            content.setPadding(padding, padding, padding, padding);
            main.setPadding(padding, padding, padding, padding);

            // Slots that are not fill-screen get a translucent grey frame with corners rounded by
            // 6 units and a 0.7 dim behind the window; fill-screen slots get neither.
            if (!adConfig.isFillScreen()) {
                float pixels = display.toPixels(6.0F);
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{
                        pixels, pixels, pixels, pixels, pixels, pixels, pixels, pixels
                }, null, null);
                ShapeDrawable bd = new ShapeDrawable(roundRectShape);
                bd.getPaint().setColor(Color.parseColor("#cc999999"));
                content.setBackgroundDrawable(bd);
                Window window = this.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.7f;
                window.setAttributes(lp);
            }
        } catch (Throwable tb) {

        }

        content.addView(webView.getCurrentView(), contentLp);

        RelativeLayout.LayoutParams main_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        main.addView(content, main_lp);
        setContentView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bounds are only applied when both sizes are positive; otherwise the window keeps its
        // current layout parameters.
        int width = adConfig.computeWidth(context);
        int height = adConfig.computeHeight(context);

        if (width > 0 && height > 0)
            setWindowBounds(adConfig.getPreferredWidth(), adConfig.getPreferredHeight(), width, height);
    }

    /**
     * x and y are offsets used with LEFT and TOP gravity, or -9999 to centre on that axis; width
     * and height are grown by toPixels(16) and then capped at the screen size. For example, x =
     * -9999 and y = 40 give CENTER_HORIZONTAL | TOP with lp.y = 40. Width 300 on a display where
     * toPixels(16) is 48 becomes 348 unless the screen is narrower.
     */
    public void setWindowBounds(int x, int y, int width, int height) {

        try {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // -9999 means "centre on this axis"
            int gravity = -9999 == x ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
            if (x != -9999) lp.x = x;
            gravity |= -9999 == y ? Gravity.CENTER_VERTICAL : Gravity.TOP;
            if (y != -9999) lp.y = y;
            lp.width = width;
            lp.height = height;
            DisplayUtils display = DisplayUtils.getInstance(context);

            lp.width += display.toPixels(16);
            lp.height += display.toPixels(16);

            if (lp.width > display.getScreenWidth()) {
                lp.width = display.getScreenWidth();
            }

            if (lp.height > display.getScreenHeight()) {
                lp.height = display.getScreenHeight();
            }

            // The unpadded size is stored so that updateSize can compare it with fresh
            // computeWidth and computeHeight results; storing the padded size would make every
            // comparison differ.
            this.dialogWidth = width;
            this.dialogHeight = height;

            window.setGravity(gravity);
            window.setAttributes(lp);
        } catch (Throwable tb) {

        }
    }

    @Override
    public void onBackPressed() {
        // While the page loads, back does nothing; once it has loaded, back cancels the dialog.
        if (webView != null && webView.isPageLoading()) return;
        cancel();
    }

    /**
     * Runs the action through the shared TaskRunner rather than the web view; returns false if
     * that throws.
     */
    @Override
    public boolean post(Runnable action) {
        try {
            return TaskRunner.getInstance().post(action);
        } catch (Throwable tb) {

        }
        return false;
    }

    /**
     * Same work as clearHistory, but reported through JsResultCode, where Exception covers both a
     * missing web view and a thrown error.
     */
    @Override
    public JsResultCode clearWebHistory() {
        try {
            if (null != webView) {
                webView.clearHistory();
                return JsResultCode.Success;
            }
        } catch (Throwable tb) {

        }
        return JsResultCode.Exception;
    }

    @Override
    public void onMessage(String msg) {

    }

    /**
     * cancel is used rather than dismiss, so any cancel listener on the dialog runs too.
     */
    @Override
    public boolean close() {
        try {
            cancel();
            return true;
        } catch (Throwable tb) {

        }
        return false;
    }

    /**
     * Returns false for a null URL or a missing web view, without loading anything.
     */
    @Override
    public boolean loadUrl(String url) {
        try {
            if (null == webView || null == url) return false;
            webView.loadUrl(url);
            return true;
        } catch (Throwable tb) {
        }
        return false;
    }

    @Override
    public boolean postUrl(String url, byte[] data) {
        try {
            if (null != url && null != webView) {
                webView.postUrl(url, data);
                return true;
            }
        } catch (Throwable tb) {
        }
        return false;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public boolean clearHistory() {
        try {
            if (null == webView) return false;
            webView.clearHistory();
            return true;
        } catch (Throwable tb) {

        }
        return false;
    }

    /**
     * Called from ContentLayout.onLayout on each layout pass. The window is resized only when the
     * computed size is positive and differs from the last applied one, so steady layouts don't
     * reapply window attributes every time.
     */
    void updateSize() {
        try {

            int width = adConfig.computeWidth(context);
            int height = adConfig.computeHeight(context);
            if (width > 0 && height > 0) {
                if (width != dialogWidth || height != dialogHeight) {
                    setWindowBounds(adConfig.getPreferredWidth(), adConfig.getPreferredHeight(), width, height);
                }

            }
        } catch (Throwable tb) {

        }
    }

    /**
     * Each call steps one page back while the web view has history, and cancels the dialog only
     * when none is left.
     */
    @Override
    public void onDismiss() {

        try {
            if (null != webView && webView.canGoBack()) {
                webView.internalGoBack();
            } else {
                cancel();
            }
        } catch (Throwable ste) {

        }
    }

    /**
     * Long press and double tap both go through reloadPage.
     */
    @Override
    public void onLongPress() {
        reloadPage();
    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onDoubleTap() {
        reloadPage();
    }

    @Override
    public void onRefresh(PullToRefreshBase refresh) {
        try {
            if (null != webView) webView.reload();
        } catch (Throwable ste) {

        }
    }

    /**
     * When the container has a refresh layout, that layout is put into its refreshing state
     * instead of reloading here; otherwise the page reloads at once.
     */
    private void reloadPage() {
        try {
            if (null != webView) {
                if (webView.getRefreshLayout() != null) webView.getRefreshLayout().setRefreshing();
                else webView.reload();
            }
        } catch (Throwable ex) {

        }
    }
}
