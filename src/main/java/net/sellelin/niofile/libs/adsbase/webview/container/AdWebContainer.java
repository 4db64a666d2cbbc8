/*
 * Hosts an ad web page in a RelativeLayout with a loading overlay and an error view, and passes
 * navigation calls on to an inner web view wrapper. Flag bits given to the constructor choose
 * between a plain web view and a pull-to-refresh one, and whether loads must wait for
 * CacheManager. A waiting load is kept in one PendingLoad and replayed by runPendingLoad. Page
 * callbacks update the pageLoading and errorState flags, start and stop a timer whose ProgressTask
 * and ProgressUpdater animate the percentage, and swap the web view for the error view on failure.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Timer;

import net.sellelin.niofile.libs.core.util.ExternalLauncher;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;
import net.sellelin.niofile.libs.adsbase.js.JsResultCode;
import net.sellelin.niofile.libs.adsbase.js.base.bridge.JsBridge;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsEnv;
import net.sellelin.niofile.libs.adsbase.js.callback.StringListener;
import net.sellelin.niofile.libs.adsbase.refresh.OnRefreshListener;
import net.sellelin.niofile.libs.adsbase.webview.callback.CacheManager;
import net.sellelin.niofile.libs.adsbase.webview.callback.CacheStats;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebChromeListener;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigationListener;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebNavigator;
import net.sellelin.niofile.libs.adsbase.webview.callback.WebPageListener;

public class AdWebContainer implements OnClickListener, WebChromeListener, WebNavigationListener, JsEnv, WebNavigator {
    private Context context;
    private StringListener callback;
    private PendingLoad pendingLoad;
    private Timer progressTimer;
    private WebPageListener webViewListener;
    /**
     * Kept so that onClick can test bit 64 again and report button clicks to CacheStats.
     */
    private int flags;
    
    /**
     * Set true by onPageStarted; set false when a load is issued, finishes or fails.
     */
    boolean pageLoading;
    /**
     * Makes a second startProgress do nothing while the timer runs; stopProgress clears it.
     */
    boolean timerRunning;
    private boolean cacheMode;
    /**
     * Set by onReceivedError and cleared only by loadUrl, postUrl and reload.
     */
    boolean errorState;
    
    private RelativeLayout rootLayout;
    private ErrorView errorView;
    private RefreshView refreshLayout;
    ProgressView progressView;
    /**
     * Target of all navigation calls: the refresh view's inner view in refresh mode, otherwise a
     * PlainWebView.
     */
    private WebNavigator webViewWrapper;
    /**
     * Last URL handed on by loadUrl or postUrl; a queued URL is recorded here only when it is
     * replayed.
     */
    String currentUrl;

    /**
     * Children are added in the order web view, progress overlay, error view. The last two are
     * brought to the front so they cover the page when shown, and the error view starts hidden.
     */
    public AdWebContainer(Context ctx, JsCallback jsCallback, int flags, StringListener stringListener, String url, String postData, int reserved, JsBridge jsBridge, OnRefreshListener onRefreshListener) {
        this.cacheMode = false;
        this.errorState = false;
        this.pageLoading = false;
        this.timerRunning = false;

        this.context = ctx;
        this.callback = stringListener;
        this.flags = flags;
        this.rootLayout = new RelativeLayout(this.context);
        this.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.setFlags(flags);
        dialogConfig.setListener(this);
        dialogConfig.setChromeListener(this);
        dialogConfig.setNavigationListener(this);
        dialogConfig.setUrl(url);
        dialogConfig.setPostData(postData);
        dialogConfig.setCallback(jsCallback);
        LayoutParams fullParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 0x40: loads wait until the cache manager is ready
        if ((flags & 64) != 0) {
            this.cacheMode = true;
            CacheManager.getInstance().register(this);
        } else {
            this.cacheMode = false;
        }
        // 0x20: wrap the web view in a pull-to-refresh view
        if ((flags & 32) != 0) {
            this.refreshLayout = new RefreshView(this.context, dialogConfig, jsBridge);
            if (onRefreshListener != null) {
                this.refreshLayout.setOnRefreshListener(onRefreshListener);
            }
            this.webViewWrapper = (WebNavigator) this.refreshLayout.getRefreshableView();
            this.rootLayout.addView(this.refreshLayout, fullParams);
            // Stays hidden until the first loadUrl, postUrl or reload that is not queued.
            this.refreshLayout.setVisibility(View.GONE);
        } else {
            this.webViewWrapper = new PlainWebView(this.context, dialogConfig, jsBridge);
            // Cookie acceptance is switched on only on this plain-view path.
            CookieManager.getInstance().setAcceptCookie(true);
            this.rootLayout.addView(this.webViewWrapper.getCurrentView(), fullParams);
        }
        this.progressView = new ProgressView(this.context);
        // Starts at 0%; ProgressUpdater rewrites this text as time passes.
        this.progressView.setText(AdStrings.getLoadingText() + " 0%");
        LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.rootLayout.addView(this.progressView, wrapParams);
        this.progressView.bringToFront();
        this.errorView = new ErrorView(ctx);
        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.rootLayout.addView(this.errorView, errorParams);
        this.errorView.getRetryButton().setOnClickListener(this);
        this.errorView.getLaunchButton().setOnClickListener(this);
        this.errorView.bringToFront();
        this.errorView.setVisibility(View.GONE);
    }

    /**
     * Unlike isLoading, this returns false when there is no wrapper or the wrapper throws.
     */
    public boolean isPageLoading() {
        try {
            return this.webViewWrapper == null ? false : this.webViewWrapper.isLoading();
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public void reload() {
        // In cache mode, a reload before CacheManager is ready is only queued as type 3, replacing
        // any load queued earlier. Unlike loadUrl and postUrl, it does not start the progress
        // overlay.
        if (this.cacheMode) {
            if (!CacheManager.getInstance().isReady()) {
                if (this.pendingLoad == null) {
                    this.pendingLoad = new PendingLoad(this);
                }
                this.pendingLoad.loadType = 3;
                return;
            }
        }
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.setVisibility(View.VISIBLE);
            }
            if (this.webViewWrapper != null) {
                this.pageLoading = false;
                this.errorState = false;
                this.webViewWrapper.reload();
            }
        } catch (Throwable th) {
        }
    }

    public RefreshView getRefreshLayout() {
        return this.refreshLayout;
    }

    public void internalGoBack() {
        ((PlainWebView) this.webViewWrapper).goBack();
    }

    /**
     * Runs the load that waited for the cache manager, if any; CacheManager calls it once ready.
     */
    public void runPendingLoad() {
        // The field is cleared before dispatch, so the replayed call finds the slot empty and can
        // queue itself again if the manager is still not ready.
        PendingLoad load = this.pendingLoad;
        this.pendingLoad = null;
        if (load == null) {
            return;
        }
        // 1 replays loadUrl, 2 replays postUrl with the stored body and 3 replays reload; any
        // other value, including the default 0, does nothing.
        if (load.loadType == 1) {
            loadUrl(load.pendingUrl);
        } else if (load.loadType == 2) {
            postUrl(load.pendingUrl, load.postData);
        } else if (load.loadType == 3) {
            reload();
        }
    }

    @Override
    public void loadUrl(String url) {
        // While the manager is not ready, the URL is queued as type 1 and the overlay starts at
        // once, because onPageStarted skips it in cache mode. A second call before readiness
        // overwrites the queued URL, so only the last one loads.
        if (this.cacheMode) {
            if (!CacheManager.getInstance().isReady()) {
                startProgress();
                if (this.pendingLoad == null) {
                    this.pendingLoad = new PendingLoad(this);
                }
                this.pendingLoad.pendingUrl = url;
                this.pendingLoad.loadType = 1;
                return;
            }
        }
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.setVisibility(View.VISIBLE);
            }
            // A null URL is ignored, but the refresh view has already been made visible above.
            if (url != null && this.webViewWrapper != null) {
                this.pageLoading = false;
                this.errorState = false;
                this.currentUrl = url;
                this.webViewWrapper.loadUrl(this.currentUrl);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Queues like loadUrl but as type 2, and keeps the POST body for the replay.
        if (this.cacheMode) {
            if (!CacheManager.getInstance().isReady()) {
                startProgress();
                if (this.pendingLoad == null) {
                    this.pendingLoad = new PendingLoad(this);
                }
                this.pendingLoad.pendingUrl = url;
                this.pendingLoad.loadType = 2;
                this.pendingLoad.postData = postData;
                return;
            }
        }
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.setVisibility(View.VISIBLE);
            }
            if (url != null && this.webViewWrapper != null) {
                this.pageLoading = false;
                this.errorState = false;
                this.currentUrl = url;
                this.webViewWrapper.postUrl(this.currentUrl, postData);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        try {
            // In cache mode the overlay was started when the load was queued, so it is not started
            // again here.
            if (!this.cacheMode) {
                startProgress();
            }
            this.pageLoading = true;
        } catch (Throwable th) {
        }
        if (this.webViewListener != null) {
            try {
                this.webViewListener.onPageStarted(webView, url, favicon);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Ends any pull-to-refresh indicator so it does not keep running over the error screen.
        if (this.refreshLayout != null) {
            this.refreshLayout.onRefreshComplete();
        }
        try {
            stopProgress();
            this.pageLoading = false;
            this.errorState = true;
        } catch (Throwable th) {
        }
        try {
            this.errorView.setMessage(AdStrings.getErrorText());
            // Hides the wrapper's view and shows the error view in its place; the retry branch of
            // onClick reverses this.
            this.webViewWrapper.getCurrentView().setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
        } catch (Throwable th) {
        }
        if (this.webViewListener != null) {
            try {
                this.webViewListener.onReceivedError(webView, errorCode, description, failingUrl);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Left empty: the percentage shown comes from elapsed time in ProgressUpdater, not from the
     * page's real progress.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (this.callback != null) {
            this.callback.onMessage(title);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.refreshLayout != null) {
            this.refreshLayout.onRefreshComplete();
        }
        try {
            stopProgress();
            this.pageLoading = false;
        } catch (Throwable th) {
        }
        if (this.webViewListener != null) {
            try {
                this.webViewListener.onPageFinished(webView, url);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Shows the overlay and starts a fresh Timer that runs ProgressTask at once and then every 30
     * ms. Each new ProgressTask starts its clock from zero, so a restart shows 0% again.
     */
    private void startProgress() {
        if (this.progressView != null) {
            if (!this.timerRunning) {
                this.progressView.setVisibility(View.VISIBLE);
                // Cancels any leftover timer before replacing it, so two timers never update the
                // same view.
                if (this.progressTimer != null) {
                    this.progressTimer.cancel();
                    this.progressTimer.purge();
                    this.progressTimer = null;
                }
                this.progressTimer = new Timer();
                this.timerRunning = true;
                this.progressTimer.schedule(new ProgressTask(this), 0, 30);
            }
        }
    }

    /**
     * Can run when nothing is running. It cancels any timer, hides the overlay and clears
     * timerRunning so the next startProgress can start.
     */
    private void stopProgress() {
        if (this.progressView != null) {
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
                this.progressTimer.purge();
                this.progressTimer = null;
            }
            this.progressView.setVisibility(View.GONE);
            this.timerRunning = false;
        }
    }

    @Override
    public boolean isLoading() {
        return this.webViewWrapper.isLoading();
    }

    @Override
    public boolean isDestroyed() {
        return this.webViewWrapper.isDestroyed();
    }

    @Override
    public boolean canGoBack() {
        return this.webViewWrapper.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return this.webViewWrapper.canGoForward();
    }

    @Override
    public void clearHistory() {
        this.webViewWrapper.clearHistory();
    }

    @Override
    public void stopLoading() {
        this.webViewWrapper.stopLoading();
    }

    @Override
    public void pauseTimers() {
        this.webViewWrapper.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        this.webViewWrapper.resumeTimers();
    }

    /**
     * Returns the root layout that holds the web view and both overlays, not the web view itself.
     */
    @Override
    public View getCurrentView() {
        return this.rootLayout;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        return false;
    }

    public void setListener(WebPageListener webPageListener) {
        this.webViewListener = webPageListener;
    }

    /**
     * Returns null when there is no wrapper or clearing throws, and Success otherwise.
     */
    @Override
    public JsResultCode clearWebHistory() {
        try {
            if (this.webViewWrapper == null) {
                return null;
            }
            this.webViewWrapper.clearHistory();
            return JsResultCode.Success;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * A null runnable or a failure to post returns false instead of throwing.
     */
    @Override
    public boolean post(Runnable runnable) {
        try {
            if (runnable == null) {
                return false;
            }
            return TaskRunner.getInstance().post(runnable);
        } catch (Throwable th) {
            return false;
        }
    }

    public void onClick(View view) {
        try {
            // Retry reloads the wrapper directly, bypassing the cache-mode queue and leaving
            // errorState as it was, then shows the web view again. Launch hands off to
            // ExternalLauncher. Bit 64 only controls whether CacheStats counts either click.
            if (view == this.errorView.getRetryButton()) {
                if ((this.flags & 64) != 0) {
                    CacheStats.getInstance().onRetryClick();
                }
                this.webViewWrapper.reload();
                this.errorView.setVisibility(View.GONE);
                this.webViewWrapper.getCurrentView().setVisibility(View.VISIBLE);
            } else if (view == this.errorView.getLaunchButton()) {
                if ((this.flags & 64) != 0) {
                    CacheStats.getInstance().onLaunchClick();
                }
                ExternalLauncher.launch(this.context);
            }
        } catch (Throwable th) {
        }
    }
}
