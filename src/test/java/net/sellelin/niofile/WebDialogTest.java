/*
 * Exercises the SDK's web dialog parts under Robolectric with the main looper and the
 * choreographer paused, so time moves only through idle. show() has DialogShower build a dialog
 * for a SizedAdSlot on a fresh activity, and find() reaches its views by type. Robolectric's
 * WebView fetches nothing, so the tests call the web view's client callbacks themselves through
 * its shadow. PostingWebView replaces that shadow to record postUrl calls and to return a progress
 * the test sets. Other tests cover the title bar's gestures, the geolocation prompt, SSL errors,
 * opening a browser and the manifest component check.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.ads.BrowserLauncher;
import net.sellelin.niofile.ads.ComponentChecker;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogConfig;
import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogShower;
import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;
import net.sellelin.niofile.libs.adsbase.refresh.RefreshState;
import net.sellelin.niofile.libs.adsbase.touch.AdTouchHost;
import net.sellelin.niofile.libs.adsbase.touch.FadeAnimator;
import net.sellelin.niofile.libs.adsbase.touch.GestureCallbacks;
import net.sellelin.niofile.libs.adsbase.webclient.WebViewFactory;
import net.sellelin.niofile.libs.adsbase.webview.container.ErrorView;
import net.sellelin.niofile.libs.adsbase.webview.container.PlainWebView;
import net.sellelin.niofile.libs.adsbase.webview.container.RefreshView;
import net.sellelin.niofile.libs.core.util.DisplayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebDialogTest.PostingWebView.class)
public class WebDialogTest {

    /** Robolectric's web view keeps no record of posts nor a progress: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read them back without reaching a shadow instance; nothing here
         * clears them, so they keep the last post until the next postUrl.
         */
        static String postedUrl;
        static byte[] postedData;
        /**
         * Starts at 0 for each web view; a test sets it through Shadow.extract before telling the
         * client the page finished.
         */
        int progress;

        @Implementation
        protected int getProgress() {
            return progress;
        }

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;
    private String page;

    @Before
    public void startServer() throws Exception {
        // Frames only as the clock moves: the refresh header's spin never ends.
        ShadowChoreographer.setPaused(true);
        server = TestServer.start();
        // Every slot in these tests carries this address, so every dialog loads this page.
        page = server.url() + "page.html";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cacheModeDialogPostsPageWithTitleBarSizedWindowErrorAndRetry() {
        // With flags 0x50 the dialog shows the AdTouchHost bar, as the assertion below checks.
        SizedAdSlot slot = slot(0x50);
        // Method 2 with post data makes the dialog post the page rather than load it: postUrl
        // receives the page address and the body "a=1" as bytes.
        slot.setMethod(2);
        slot.setPostData("a=1");
        Dialog dialog = show(slot);
        assertTrue(dialog.isShowing());
        assertEquals(page, PostingWebView.postedUrl);
        assertEquals("a=1", new String(PostingWebView.postedData));
        assertTrue(find(dialog, AdTouchHost.class).isShown());

        DisplayUtils display = DisplayUtils.getInstance(app);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Each side is half the screen, from the 0.5 ratios, plus toPixels(16), capped at the
        // screen; with a 1080 px width and toPixels(16) at 48, min(1080, 540 + 48) gives 588.
        assertEquals(Math.min(display.getScreenWidth(), display.getScreenWidth() / 2 + display.toPixels(16)), lp.width);
        assertEquals(Math.min(display.getScreenHeight(), display.getScreenHeight() / 2 + display.toPixels(16)), lp.height);

        PlainWebView web = find(dialog, PlainWebView.class);
        ErrorView error = find(dialog, ErrorView.class);
        // A load failure reported to the dialog's client swaps the web view out for the error
        // view.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", page);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Retry reloads exactly once and swaps the views back at once, without waiting for the
        // load.
        error.getRetryButton().performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void pullRefreshEndsWithThePageAndBackClosesOnceLoaded() throws Exception {
        // With flags 0x20 the web view sits inside a RefreshView and the page is loaded with
        // loadUrl rather than posted.
        Dialog dialog = show(slot(0x20));
        RefreshView refresh = find(dialog, RefreshView.class);
        PlainWebView web = (PlainWebView) refresh.getRefreshableView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Back does nothing while the page has not finished loading.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        pull(refresh);
        // A pull past the threshold puts the header into REFRESHING and reloads the page.
        assertEquals(RefreshState.REFRESHING, refresh.getHeaderLoadingLayout().getState());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", page);
        // The failed load ends the refresh; 500 ms of looper time lets the header get back to
        // RESET.
        idle(500);
        assertEquals(RefreshState.RESET, refresh.getHeaderLoadingLayout().getState());

        pull(refresh);
        assertEquals(2, shadowOf(web).getReloadInvocations());
        ((PostingWebView) Shadow.extract(web)).progress = 100;
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        idle(500);
        assertEquals(RefreshState.RESET, refresh.getHeaderLoadingLayout().getState());
        // With the page finished, back now closes the dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    /** Once the last snap has ended (it runs on the wall clock), a pull down past twice the header's height. */
    private static void pull(RefreshView refresh) throws InterruptedException {
        // At most 100 rounds, about a second of wall time: each round sleeps so the snap can move
        // on and idles so its frames run. If scrollY never reaches 0, the pull goes ahead anyway.
        for (int i = 0; i < 100 && refresh.getScrollY() != 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The pull distance is counted in header heights, so the header must already be laid out.
        int header = refresh.getHeaderLoadingLayout().getHeight();
        assertTrue(header > 0);
        long t = SystemClock.uptimeMillis();
        // All events share the time t and only the y coordinate changes. Down at y 10, then a 50
        // px move down, has the view take over the drag, which the assertion checks.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        assertTrue(refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 60, 0)));
        // From y 60 the finger goes 2 * header + 20 px further, for example 220 px with a 100 px
        // header, past twice the header's height.
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 60 + 2 * header + 20, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 60 + 2 * header + 20, 0));
        // The release animation runs on the looper for 300 ms.
        idle(300);
    }

    @Test
    public void titleBarTapsFollowModesAndDoubleTapReloads() {
        StringBuilder log = new StringBuilder();
        // Each callback appends its name, so the log keeps the order in which gestures were
        // recognised.
        AdTouchHost bar = new AdTouchHost(app, "title", new GestureCallbacks() {
            public void onDismiss() { log.append("dismiss "); }
            public void onOpen() { log.append("open "); }
            public void onLongPress() { log.append("long "); }
            public void onSingleTap() { log.append("single "); }
            public void onDoubleTap() { log.append("double "); }
        }, false);
        // The title is the first child of the bar's root; the taps below go to the title and to
        // the root itself.
        ViewGroup root = (ViewGroup) bar.getChildAt(0);
        View title = root.getChildAt(0);
        // A lone tap is reported only once the double-tap window has passed, which the 400 ms idle
        // covers.
        tap(title, 0);
        idle(400);
        // Two taps 150 ms apart by their event times make a double tap, reported at once. The idle
        // after it keeps the next taps from pairing with these.
        tap(title, 0);
        tap(title, 150);
        idle(400);
        tap(title, 0);
        tap(title, 150);
        // The root reports the same gestures differently: a lone tap logs open and a pair logs
        // long. The expected log thus reads single, double, double for the title, then open, long
        // for the root.
        tap(root, 0);
        idle(400);
        tap(root, 0);
        tap(root, 150);
        assertEquals("single double double open long ", log.toString());

        Dialog dialog = show(slot(0x10));
        PlainWebView web = find(dialog, PlainWebView.class);
        ViewGroup dialogBar = (ViewGroup) find(dialog, AdTouchHost.class).getChildAt(0);
        // In the dialog's own bar, a double tap on the title reloads the web view once.
        tap(dialogBar.getChildAt(0), 0);
        tap(dialogBar.getChildAt(0), 150);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The bar's second child closes the dialog.
        dialogBar.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        // A 100 ms fade on the title; after a full second of looper time it has ended at an alpha
        // of 230/255, about 0.90.
        FadeAnimator.create(app, title, 100).start();
        idle(1000);
        assertEquals(230 / 255f, title.getAlpha(), 0.01f);
    }

    @Test
    public void geolocationPromptAnswersAsEachButtonSaysAndSslErrorIsCancelled() {
        DialogConfig config = new DialogConfig();
        // A callback holding an activity lets the chrome client put up a prompt; without one
        // (further down) it answers at once.
        config.setCallback(new JsCallback(Robolectric.buildActivity(Activity.class).setup().get()));
        WebChromeClient chrome = WebViewFactory.createChromeClient(app, config);
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        // Each answer is origin, allow and retain: positive allows once, neutral allows and
        // retains, negative denies.
        String[] answers = {"o true false", "o true true", "o false false"};
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each round opens a new prompt, checks that all three buttons show and presses one;
            // the 100 ms idle lets the answer arrive.
            chrome.onGeolocationPermissionsShowPrompt("o", (o, allow, retain) -> got.add(o + " " + allow + " " + retain));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            for (int b : buttons) {
                assertEquals(View.VISIBLE, prompt.getButton(b).getVisibility());
            }
            prompt.getButton(buttons[i]).performClick();
            idle(100);
            assertEquals(answers[i], got.get(i));
        }

        // With no callback in the config no prompt is shown, and the answer comes at once as deny,
        // not retained.
        WebViewFactory.createChromeClient(app, new DialogConfig())
                .onGeolocationPermissionsShowPrompt("o", (o, allow, retain) -> got.add(o + " " + allow + " " + retain));
        assertEquals("o false false", got.get(3));

        boolean[] cancelled = {false};
        // Called with a null view and a null error, the client still cancels, so it needs neither
        // to refuse the certificate.
        WebViewFactory.createViewClient(null).onReceivedSslError(null, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void browserLauncherStartsViewIntentAndEdgBrowserLoadsUrl() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Robolectric's package manager knows no browser until one is registered for this VIEW
        // intent; openUrl resolves its target from that.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // openUrl returns true and starts a VIEW intent for the page aimed at the resolved
        // activity's class.
        assertTrue(BrowserLauncher.openUrl(app, page));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(page, started.getDataString());
        assertEquals("org.example.browser.Main", started.getComponent().getClassName());

        // EdgBrowser, given the page as its intent data, loads that address in its PlainWebView.
        EdgBrowser edg = Robolectric.buildActivity(EdgBrowser.class,
                new Intent(app, EdgBrowser.class).setData(Uri.parse(page))).setup().get();
        PlainWebView web = SpotTest.find(edg.getWindow().getDecorView(), PlainWebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The title its chrome client receives becomes the activity title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Ad page");
        assertEquals("Ad page", edg.getTitle());
    }

    @Test
    public void componentCheckFindsTheShippedManifestWhole() {
        // With every component of the app's manifest present, the check shows no toast.
        ComponentChecker.checkComponents(app);
        assertNull(ShadowToast.getLatestToast());

        // With only EdgService gone, the toast names a missing service but no missing receiver, so
        // it lists just what is absent.
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, EdgService.class));
        ComponentChecker.checkComponents(app);
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.contains(StringConstants.serviceMissing()));
        assertFalse(text, text.contains(StringConstants.receiverMissing()));
    }

    /** A slot for the stand-in's page (a slot's address falls back to its title), half the screen. */
    private SizedAdSlot slot(int flags) {
        SizedAdSlot slot = new SizedAdSlot(0, 0);
        slot.setTitle(page);
        slot.setFlags(flags);
        slot.setWidthRatio(0.5);
        slot.setHeightRatio(0.5);
        return slot;
    }

    private Dialog show(SizedAdSlot slot) {
        // The shower runs on a new resumed activity; 100 ms of looper time lets any posted work
        // show the dialog before the latest one is taken.
        new DialogShower(Robolectric.buildActivity(Activity.class).setup().get(), slot).run();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static void idle(long ms) {
        // The choreographer paused in startServer frames only as this clock moves, so idle also
        // drives animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at (100, 100), pressed at = offset ms from now and let go 50 ms later. */
    private static void tap(View view, long offset) {
        long t = SystemClock.uptimeMillis() + offset;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        // Searches the dialog's whole window, starting from its decor view, with SpotTest.find.
        return SpotTest.find(dialog.getWindow().getDecorView(), type);
    }
}
