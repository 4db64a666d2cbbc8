/*
 * Robolectric tests for SpotManager's interstitial and splash ads. showSpotAds or
 * showSplashSpotAds posts to the local AdServer's /video path, and the answer becomes a dialog or
 * views added to a container. Clicking the ad opens its link and sends a /stat event. Failures
 * reach the test through SpotDialogListener.onShowFailed, which the tests count, and through
 * Logger output read back from ShadowLog. The spot preferences hold the last request time, which
 * the tests use to tell whether a request completed.
 */
package net.sellelin.niofile;

import static net.sellelin.niofile.DownloadsTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.ads.ErrorMessages;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.spot.SpotDialogListener;
import net.sellelin.niofile.spot.SpotManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpotTest {
    private AdServer server;
    private Activity activity;
    private SharedPreferences prefs;
    /**
     * JUnit makes a new test instance for each test, so this counter starts at 0 each time; each
     * test asserts it equals exactly the failures it caused.
     */
    private int failed;
    private final SpotDialogListener listener = new SpotDialogListener() {
        public void onShowFailed() { failed++; }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences(StringConstants.spotPreferencesName(), Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first view of the type under the root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so for a TextView root the root is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, each subtree fully before the next, so the
            // first match in layout order wins; the result is null when nothing matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadThenShowSpotAdAndClickIt() throws Exception {
        SpotManager manager = new SpotManager(activity);
        manager.showSpotAds(listener);
        until(() -> ShadowDialog.getLatestDialog() != null);
        // An interstitial request carries autoShow 1 and mode 0 (the splash sends mode 1), and a
        // successful request stores its time in the spot preferences.
        JSONObject body = server.received("/video").get(0).json();
        assertEquals(1, body.getInt("autoShow"));
        assertEquals(0, body.getInt("mode"));
        assertTrue(prefs.getLong(StringConstants.lastRequestTimeKey(), 0) > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = find(dialog.getWindow().getDecorView(), TextView.class);
        assertEquals("Spot ad", title.getText().toString());
        ImageView image = find(dialog.getWindow().getDecorView(), ImageView.class);
        // The image is filled in after the dialog appears, so the test waits for its drawable.
        until(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        String clickUrl = server.url() + "page.html";
        // A browser activity is registered for the click URL so that ACTION_VIEW resolves to a
        // component, which the started intent must name.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)), browser);
        ((View) title.getParent()).performClick();
        // The click goes to the title's parent view, and the opened intent must carry the ad URL.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(clickUrl, opened.getDataString());
        assertEquals("com.example.browser.Main", opened.getComponent().getClassName());
        // The click stat uses the SDK stat key, the clicked URL as its label and spot-0 as its
        // value.
        JSONObject event = server.await("/stat", 1, 5000).get(0).json();
        assertEquals(AdRequests.statKey, event.getString("key"));
        assertEquals(clickUrl, event.getString("label"));
        assertEquals("spot-0", event.getString("value"));

        // the kept ad is shown again without a new request
        manager.showSpotAds(listener);
        // Counting all shown dialogs instead of taking the latest one tells the second showing
        // apart from the first.
        until(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(1, server.received("/video").size());
        assertEquals(0, failed);
    }

    /**
     * True when any message logged under Logger.TAG equals the text exactly; it is used to match
     * formatted failure lines.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failingOrEmptyAnswerIsLoggedAndReported() throws Exception {
        SpotManager manager = new SpotManager(activity);
        // The server's answer carries status 2007, which the SDK logs through requestFailedLog
        // together with the ErrorMessages text for 2007.
        server.answerStatus = 2007;
        manager.showSpotAds(listener);
        until(() -> failed == 1);
        assertEquals(1, failed);
        assertTrue(logged(String.format(StringConstants.requestFailedLog(), 2007, ErrorMessages.getErrorMessage(2007))));

        // With the server stopped the request cannot connect, and the failure is logged with code
        // -1.
        server.stop();
        manager.showSpotAds(listener);
        until(() -> failed == 2);
        assertEquals(2, failed);
        assertTrue(logged(String.format(StringConstants.requestFailedLog(), -1, ErrorMessages.getErrorMessage(-1))));
        // Neither failure shows a dialog or stores a request time, so a stored time marks an
        // answer that completed.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, prefs.getLong(StringConstants.lastRequestTimeKey(), 0));
    }

    @Test
    public void splashShownWhenTheAdComesInTime() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The splash ad view is added into the given container, and the request sends mode 1.
        new SpotManager(activity).showSplashSpotAds(container, listener);
        until(() -> container.getChildCount() > 0);
        assertEquals("Spot ad", find(container, TextView.class).getText().toString());
        JSONObject body = server.received("/video").get(0).json();
        assertEquals(1, body.getInt("mode"));
        assertEquals(1, body.getInt("autoShow"));

        // without a container the splash covers the activity
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With a null container the ad view is added to android.R.id.content next to the container
        // already set as content, which makes two children.
        new SpotManager(activity).showSplashSpotAds(null, listener);
        until(() -> content.getChildCount() > 1);
        assertEquals(2, content.getChildCount());
        assertEquals(0, failed);
    }

    @Test
    public void lateSplashFailsOnceAndIsNotShown() throws Exception {
        // The answer is delayed 5.5 s, longer than the splash waits, so onShowFailed fires once
        // before the answer arrives.
        server.answerDelayMs = 5500;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SpotManager(activity).showSplashSpotAds(container, listener);
        until(() -> failed == 1);
        assertEquals(1, failed);
        // The late answer still completes and stores its time; the main looper is then drained to
        // show it causes no second failure and adds nothing to the container.
        until(() -> prefs.getLong(StringConstants.lastRequestTimeKey(), 0) > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed);
        assertEquals(0, container.getChildCount());
    }
}
