/*
 * Drives the SDK's public features end to end inside Robolectric against a local AdServer. run()
 * starts the server, points the host manifest's server setting at it and registers installed
 * packages, then builds HostActivity, whose onCreate starts the banner, the spot ad, the video ad
 * and an app download. run() then waits on each feature in turn with until(), finds the resulting
 * views with find() and prints what it saw. It drives the web ad, the install broadcast and the
 * share by hand. The order matters: the install step needs the download's cache entry first, and
 * the final tally counts every request made before it.
 */
package net.sellelin.niofile.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.function.BooleanSupplier;

import adserver.AdServer;

import net.sellelin.niofile.EdgService;
import net.sellelin.niofile.banner.AdSize;
import net.sellelin.niofile.banner.BannerController;
import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.download.notify.AdDownloadManager;
import net.sellelin.niofile.libs.adsbase.i.a.dialog.DialogShower;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;
import net.sellelin.niofile.libs.adsbase.share.ShareData;
import net.sellelin.niofile.libs.adsbase.share.ShareDialog;
import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;
import net.sellelin.niofile.libs.adsbase.webview.container.PlainWebView;
import net.sellelin.niofile.libs.util.app.AppIdProvider;
import net.sellelin.niofile.spot.SpotDialogListener;
import net.sellelin.niofile.spot.SpotManager;
import net.sellelin.niofile.video.VideoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A host app that embeds the SDK, run under Robolectric against the ad server stand-in: its
 * activity calls each feature's public entry point once, and the run prints what came back.
 * Run: mvn -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    /** The host app's screen: a banner at the top, a spot ad, a video ad, a web ad, an app and a share. */
    public static class HostActivity extends Activity {
        BannerController banner;
        SpotManager spot;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            LinearLayout layout = new LinearLayout(this);
            // The size is 320 by 50 dp. The constructor already schedules the first load, so the
            // banner is requesting before the layout is set as content.
            banner = new BannerController(this, new AdSize(320, 50));
            layout.addView(banner);
            setContentView(layout);

            spot = new SpotManager(this);
            // Only the failure callback is overridden; run() observes success through the latest
            // dialog.
            spot.showSpotAds(new SpotDialogListener() {
                public void onShowFailed() {
                    System.out.println("spot ad: failed");
                }
            });
            // The video ad ends by starting an activity, which run() detects through
            // peekNextStartedActivity.
            new VideoAdManager().showVideoAd(this);

            PageInfo app = new PageInfo();
            // The arguments follow VideoLinkLauncher.downloadApk's order: the file URL on the
            // server, the package, the app name, a length of 0 for unknown, and the type.
            app.setHandler(new Tracker(AppIdProvider.getServerUrl(this) + "file.apk", "com.example.game", "Game", 0, 24));
            PageMeta meta = new PageMeta();
            meta.setKey("download");
            meta.setLabel("game");
            meta.setValue("com.example.game");
            app.setCallback(meta);
            app.setVisible(true);
            // Later run() waits until CacheManager holds an entry for com.example.game, and that
            // is how it knows this download finished.
            AdDownloadManager.getInstance(this).addAd(app, new CacheKey("1", "host", "onDownload"));
        }

        void showWebAd() {
            SizedAdSlot slot = new SizedAdSlot(0, 0);
            slot.setTitle(AppIdProvider.getServerUrl(this) + "page.html");
            slot.setFlags(0x10);
            slot.setWidthRatio(0.8);
            slot.setHeightRatio(0.6);
            // The slot's title carries the page URL. run() idles the main looper after this call,
            // so the dialog is showing before it looks for the PlainWebView.
            new DialogShower(this, slot).run();
        }

        void share() {
            ShareData data = new ShareData();
            data.title = "Game";
            data.description = "A game from an ad";
            data.linkUrl = AppIdProvider.getServerUrl(this) + "page.html";
            data.imageUrl = AppIdProvider.getServerUrl(this) + "image.png";
            data.platforms = 1;
            data.shareMode = 2;
            data.toastMessage = "分享成功";
            ShareDialog dialog = new ShareDialog(this, data);
            dialog.show();
            // The share dialog lists its targets in a GridView. Clicking position 0 picks the
            // first target as a user would, and that leads to the request run() waits for in
            // IWXAPI.sent.
            GridView grid = find(dialog.getWindow().getDecorView(), GridView.class);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        }
    }

    @Test
    public void run() throws Exception {
        // start() returns the server, so it can be built and started in one expression; url() is
        // the base the manifest setting gets.
        AdServer server = new AdServer().start();
        Context app = RuntimeEnvironment.getApplication();
        // The host app's manifest setting for the ad server, pointed at the stand-in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(AppIdProvider.SERVER, server.url());
        // Registers com.tencent.mm, with a launcher activity, before any feature runs.
        installApp(app, "com.tencent.mm", 553779201);

        // setup() runs create, start and resume, so onCreate's ad requests are already under way
        // when this returns.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // The spot dialog appears asynchronously, and its first TextView is read as its text.
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog spot = ShadowDialog.getLatestDialog();
        System.out.println("spot ad: " + find(spot.getWindow().getDecorView(), TextView.class).getText());

        // The banner's TextView becomes VISIBLE only when showBanner falls back to text, so this
        // waits for a text banner; an image banner keeps it GONE until the wait runs out.
        until(() -> find(host.banner, TextView.class).getVisibility() == View.VISIBLE);
        System.out.println("banner: " + find(host.banner, TextView.class).getText());

        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent peeked above. The count is how many times the
        // server saw the video path.
        System.out.println("video ad: opens " + shadowOf(host).getNextStartedActivity().getComponent().getShortClassName()
                + " for " + server.received("/video/path").size() + " request");

        host.showWebAd();
        shadowOf(Looper.getMainLooper()).idle();
        PlainWebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PlainWebView.class);
        System.out.println("web ad dialog: loads " + shadowOf(web).getLastLoadedUrl());

        until(() -> CacheManager.getInstance(app).createEntry(app, "com.example.game", null) != null);
        System.out.println("app download: " + server.received("/file.apk").size() + " file fetched, entry saved");
        // Installing the package and then broadcasting PACKAGE_ADDED with a package: URI is the
        // input EdgReceiver turns into a startService call.
        installApp(app, "com.example.game", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The system starts the SDK's service for the install follow-up.
        Robolectric.buildService(EdgService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The install follow-up starts an activity, and the component printed is the one
        // installApp registered, com.example.game.Main.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        System.out.println("install: launched " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        host.share();
        // IWXAPI.sent collects the requests that were sent. The first one is cast to a
        // send-message request to read its scene.
        until(() -> !IWXAPI.sent.isEmpty());
        System.out.println("share: sent to WeChat scene " + ((SendMessageToWX.Req) IWXAPI.sent.get(0)).scene);

        // received() with no path counts all requests, while "/stat" counts only the event
        // reports.
        System.out.println("ad server got: " + server.received().size() + " requests, " + server.received("/stat").size() + " stats");
        server.stop();
    }

    /** The system installs an app with a launcher activity. */
    static void installApp(Context ctx, String pkg, int versionCode) {
        // Adds the package, then a Main activity in it, then a MAIN/LAUNCHER filter on that
        // activity, so launcher lookups for the package resolve to pkg + ".Main".
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 seconds, idling the main looper on each pass so that posted work and
        // handler messages run. On timeout it returns without failing, so the caller's next line
        // runs against whatever state exists.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first with the parent before its children. It returns the view itself if it
        // matches, otherwise the first match among the children in index order, or null when
        // nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
