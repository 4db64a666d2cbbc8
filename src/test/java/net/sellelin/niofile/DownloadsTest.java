/*
 * Exercises ad downloads, the image cache and FileDownloader against the test server under
 * Robolectric. until and app are helpers shared with other tests. The download tests check, in
 * order, the stat type, the cache entry, the page callback script, the toast and the notification
 * keyed by the package's hashCode. tearDown resets the static tips flag so no test inherits
 * another's setting.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.ads.FileDownloader;
import net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager;
import net.sellelin.niofile.libs.adsbase.data.cache.AdCacheEntry;
import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.download.notify.AdConfig;
import net.sellelin.niofile.libs.adsbase.download.notify.AdDownloadManager;
import net.sellelin.niofile.libs.adsbase.instance.AdsInstance;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;
import net.sellelin.niofile.libs.adsbase.webview.callback.JsBridge;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The notification tips flag is static, so one test's false would otherwise leak into the
        // next.
        AdManager.setDownloadTipsDisplayOnNotification(true);
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs main-thread work posted after the last check, e.g. a toast or
        // notification that follows the event being waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean receiverRegistered() {
        // Any receiver for package-added counts, whatever package the intent names.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:any"));
        return !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added).isEmpty();
    }

    /**
     * Builds an app ad for the given url and package, with a "dl"/"game" meta whose value is the
     * package.
     */
    static PageInfo app(String url, String pkg) {
        PageInfo info = new PageInfo();
        info.setHandler(new Tracker(url, pkg, "Game", 65536, 24));
        PageMeta meta = new PageMeta();
        meta.setKey("dl");
        meta.setLabel("game");
        meta.setValue(pkg);
        info.setCallback(meta);
        info.setVisible(true);
        return info;
    }

    /** A page bridge that keeps the scripts it is asked to load. */
    static final class PageBridge implements JsBridge {
        final List<String> scripts = new ArrayList<>();
        public boolean close() { return true; }
        public boolean loadUrl(String url) { return scripts.add(url); }
        public boolean postUrl(String url, byte[] data) { return false; }
        public boolean clearHistory() { return true; }
        public boolean checkThreshold(int ms, int x, float v) { return false; }
    }

    @Test
    public void appDownloadFromAnAd() throws Exception {
        PageBridge page = new PageBridge();
        // Registers the page so the download's JavaScript callback has somewhere to go. It is
        // removed at the end because AdsInstance is a shared instance.
        AdsInstance.getInstance().addListener(page);
        AdDownloadManager manager = AdDownloadManager.getInstance(ctx);
        // The CacheKey's "1" and "onDownload" reappear in the script asserted below as
        // onDownload(1,{.
        manager.addAd(app(server.url() + "file.apk", "com.example.game"), new CacheKey("1", "page", "onDownload"));

        until(() -> server.received("/stat").size() > 0);
        List<AdServer.Received> stats = server.received("/stat");
        // A successful start is reported with stat type 7, where a failing download reports 6.
        assertEquals(7, stats.get(0).json().getInt("type"));
        // Polls with a null config until the entry exists, then fetches it again with the real
        // config.
        until(() -> CacheManager.getInstance(ctx).createEntry(ctx, "com.example.game", null) != null);
        AdCacheEntry entry = CacheManager.getInstance(ctx).createEntry(ctx, "com.example.game", AdConfig.getInstance());
        assertEquals("com.example.game", entry.getMetadata().getValue());
        assertTrue(entry.isPersistent());
        // A persistent entry is kept under the app's files dir, not its cache dir.
        assertTrue(entry.getContentPath().startsWith(ctx.getFilesDir().getPath()));

        String js = page.scripts.get(0);
        assertTrue(js, js.startsWith("javascript:onDownload(1,{"));
        assertTrue(js, js.contains("\"a\":\"Game\""));
        assertEquals(AdStrings.getStartMessage(), ShadowToast.getTextOfLatestToast());

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by the package name's hashCode.
        Notification n = shadowOf(nm).getNotification("com.example.game".hashCode());
        assertEquals(AdStrings.getFinishedMessage(), n.extras.getString(Notification.EXTRA_TEXT));

        // The package-added receiver is registered asynchronously, hence the wait.
        until(DownloadsTest::receiverRegistered);
        assertTrue(receiverRegistered());
        AdsInstance.getInstance().removeListener(page);
    }

    @Test
    public void failedDownloadEndsInErrorWithADismissableNotificationOnlyWithTips() throws Exception {
        // With tips off, a failure shows only a toast and no notification.
        AdManager.setDownloadTipsDisplayOnNotification(false);
        AdDownloadManager.getInstance(ctx).addAd(app(server.url() + "missing.apk", "com.example.none"), new CacheKey("1", "page", "cb"));
        until(() -> server.received("/stat").size() > 0);
        List<AdServer.Received> stats = server.received("/stat");
        assertEquals(6, stats.get(0).json().getInt("type"));
        until(() -> String.format(AdStrings.getMessageFormat(), "Game").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.format(AdStrings.getMessageFormat(), "Game"), ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification("com.example.none".hashCode()));

        AdManager.setDownloadTipsDisplayOnNotification(true);
        AdDownloadManager.getInstance(ctx).addAd(app(server.url() + "gone.apk", "com.example.gone"), new CacheKey("2", "page", "cb"));
        until(() -> shadowOf(nm).getNotification("com.example.gone".hashCode()) != null);
        Notification n = shadowOf(nm).getNotification("com.example.gone".hashCode());
        assertEquals(AdStrings.getDefaultMessage(), n.extras.getString(Notification.EXTRA_TEXT));
        // The error notification has no ongoing flag, so the user can dismiss it.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void imageCacheLoadsThenServesFromMemory() throws Exception {
        final List<String> events = new ArrayList<>();
        final Bitmap[] got = new Bitmap[1];
        ExternalCacheManager cache = ExternalCacheManager.getInstance(ctx);
        cache.setListener(new BitmapListener() {
            public void onBitmapLoaded(String url, Bitmap bitmap) { events.add("loaded " + url); got[0] = bitmap; }
            public void onBitmapFailed(String url) { events.add("failed " + url); }
            public void onBitmapCancelled(String url) { events.add("cancelled " + url); }
        });
        String image = server.url() + "image.png";
        // The first lookup returns null and starts loading; the result arrives through the
        // listener.
        assertNull(cache.getBitmap(image));
        until(() -> !events.isEmpty());
        assertEquals("loaded " + image, events.get(0));
        assertEquals(48, got[0].getWidth());
        // The same Bitmap instance comes back from both lookups, showing that it is served from
        // memory.
        assertSame(got[0], cache.getBitmap(image));
        assertSame(got[0], cache.peekBitmap(image));

        String broken = server.url() + "missing.png";
        cache.loadBitmap(broken);
        until(() -> events.size() > 1);
        assertEquals("failed " + broken, events.get(1));
        // A failed url is not cached.
        assertNull(cache.peekBitmap(broken));
    }

    @Test
    public void fileDownloaderStatusCodesAndResume() throws Exception {
        byte[] whole = server.file("/file.apk");
        File file = new File(ctx.getCacheDir(), "f.bin");
        // 0 means success, and the file then holds the whole body.
        assertEquals(0, new FileDownloader(ctx, server.url() + "file.apk", file).download(null));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(whole, 0, 1000);
        }
        // Started at offset 1000 over a 1000-byte prefix, it sends Range bytes=1000- and completes
        // the file.
        assertEquals(0, new FileDownloader(ctx, server.url() + "file.apk", file, 1000).download(null));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertEquals("bytes=1000-", server.received("/file.apk").get(1).headers.get("range"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(whole, 0, 1000);
        }
        // From another path with the same offset, the file still ends equal to the whole body.
        assertEquals(0, new FileDownloader(ctx, server.url() + "whole.apk", file, 1000).download(null));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

        // The remaining codes as the tests fix them: -1 for a missing file, -2 for a null url or
        // null file, -3 for chunked.bin.
        assertEquals(-1, new FileDownloader(ctx, server.url() + "missing.apk", file).download(null));
        assertEquals(-2, new FileDownloader(ctx, null, file).download(null));
        assertEquals(-2, new FileDownloader(ctx, server.url() + "file.apk", null).download(null));
        assertEquals(-3, new FileDownloader(ctx, server.url() + "chunked.bin", file).download(null));
    }
}
