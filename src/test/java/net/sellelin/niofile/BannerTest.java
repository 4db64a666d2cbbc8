/*
 * Drives BannerController in a Robolectric activity against the test server. One test follows a
 * text banner refreshing to an image banner and checks the click that opens a browser and reports
 * a stat. The other checks that an answer with a failure status leaves the banner empty and tells
 * the listener.
 */
package net.sellelin.niofile;

import static net.sellelin.niofile.DownloadsTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.banner.AdSize;
import net.sellelin.niofile.banner.BannerController;
import net.sellelin.niofile.libs.adsbase.touch.AdEvents;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private AdServer server;
    private Activity activity;
    private FrameLayout layout;

    /** A host's listener that counts what it hears and notes what the banner shows when loaded. */
    static final class Events implements AdEvents {
        final List<String> shown = new ArrayList<>();
        BannerController banner;
        int failed, clicked;
        public void onAdLoaded() {
            TextView text = (TextView) banner.getChildAt(0);
            ImageView image = (ImageView) banner.getChildAt(1);
            // Child 0 is expected to be the text view and child 1 the image view. An image banner
            // is recorded as e.g. "image 8 48": the text view is GONE and the bitmap is 48 px
            // wide.
            shown.add(image.getVisibility() == View.VISIBLE ? "image " + text.getVisibility() + " "
                    + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : text.getText().toString());
        }
        public void onAdFailed() { failed++; }
        public void onAdClicked() { clicked++; }
        public void onAdClosed() { }
        public void onAdExpanded() { }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FrameLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        // Detaches every banner, so no banner stays attached between tests.
        layout.removeAllViews();
        server.stop();
    }

    private BannerController banner(Events events) {
        BannerController banner = new BannerController(activity, new AdSize(320, 50));
        // Set before the listener is registered, because onAdLoaded reads the banner's children.
        events.banner = banner;
        banner.setAdListener(events);
        layout.addView(banner);
        return banner;
    }

    @Test
    public void bannerShowsTextThenRefreshesToItsImageAndOpensOnClick() throws Exception {
        Events events = new Events();
        BannerController banner = banner(events);
        // Waits for the image banner with its text hidden, which only comes after the first text
        // answer.
        until(() -> events.shown.contains("image " + View.GONE + " 48"));
        // The first answer is a text banner; a later timer tick refreshes to an image banner,
        // shown once its image has loaded.
        layout.removeView(banner);
        assertEquals("Banner 320x50 #1", events.shown.get(0));
        String p = server.received("/banner").get(0).query.get("p");
        // The size goes out as url-safe Base64 of a sorted query string: h=50&w=320.
        assertEquals("h=50&w=320", new String(Base64.getUrlDecoder().decode(p), StandardCharsets.UTF_8));
        // The image is fetched only once for the shown banner.
        assertEquals(1, server.received("/image.png").size());

        String link = server.url() + "page.html";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registers a browser for this link, so the click can resolve to a component and the
        // started intent can be checked.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        banner.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(link), opened.getData());
        assertEquals("com.example.browser", opened.getComponent().getPackageName());
        // The host's listener hears the click exactly once.
        assertEquals(1, events.clicked);
        JSONObject event = server.await("/stat", 1, 5000).get(0).json();
        assertEquals(link, event.getString("label"));
        // The click's stat carries the link as label and a value starting with "banner-".
        assertTrue(event.getString("value").startsWith("banner-"));
    }

    @Test
    public void failedRequestLeavesBannerEmptyAndTellsTheListener() throws Exception {
        // Makes the server answer with status 1, which the banner treats as a failed request.
        server.answerStatus = 1;
        Events events = new Events();
        BannerController banner = banner(events);
        until(() -> events.failed == 1);
        assertTrue(events.shown.isEmpty());
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
        // performClick returns false when no click listener is set, so an empty banner is not
        // clickable.
        assertFalse(banner.performClick());
    }
}
