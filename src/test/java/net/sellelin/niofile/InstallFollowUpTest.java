/*
 * Robolectric tests for what the SDK does after an app from one of its ads is installed. Each test
 * registers an ad download and simulates a package install, which must start EdgService. It then
 * checks what follows: the launch, the stat, the notification, cache clean-up or experience
 * tracking. setUp calls TestServer.start, which also clears the SDK's static singletons, so each
 * test begins with no registered receiver and no cached entry. What the SDK reports is read back
 * from the server's /stat record.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.download.notify.AdDownloadManager;
import net.sellelin.niofile.libs.adsbase.download.notify.PackageReceiverRegistrar;
import net.sellelin.niofile.libs.adsbase.expstore.ExpDao;
import net.sellelin.niofile.libs.adsbase.expstore.ExpModel;
import net.sellelin.niofile.libs.adsbase.expstore.ExpScheduler;
import net.sellelin.niofile.libs.adsbase.expstore.TimedCache;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.storage.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallFollowUpTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // ExpScheduler.stop runs before server.stop because stopping the scheduler uploads a stat,
        // as trackingRefreshesWhileRunningAndStopUploads shows; with the server already stopped
        // that upload would have nowhere to go.
        ExpScheduler.stop(ctx);
        server.stop();
    }

    /** The system installs the app (with a launcher activity) and broadcasts it; EdgService runs. */
    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package is registered with the shadow package manager before the broadcast, so it
        // already counts as installed when receivers react.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
        // The MAIN/LAUNCHER filter lets a launch intent resolve for the package, which the first
        // test needs when it checks the started activity's package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The data URI uses the package: scheme that ACTION_PACKAGE_ADDED carries, so receivers
        // read the package name from it.
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Robolectric only records startService calls, so the test waits for a service start to be
        // recorded and then builds and runs that service by hand below.
        DownloadsTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EdgService.class.getName(), service.getComponent().getClassName());
        // create() followed by startCommand(0, 1) drives the service lifecycle with flags 0 and
        // startId 1; the follow-up work runs only from there.
        Robolectric.buildService(EdgService.class, service).create().startCommand(0, 1);
    }

    /** The type of the last stat the server got; the stat is sent apart from the launch. */
    private int lastStatType() {
        List<AdServer.Received> stats = server.received("/stat");
        try {
            // Reads the type of the newest /stat body. -1 covers both no stat yet and a body that
            // has no int type, so polling conditions can compare against 3 without throwing.
            return stats.isEmpty() ? -1 : stats.get(stats.size() - 1).json().getInt("type");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void installedAppFromAnAdIsReportedAndLaunched() throws Exception {
        // Adding the ad is what gets the package receiver registered, which the next wait depends
        // on; the APK URL points at the local server.
        AdDownloadManager.getInstance(ctx).addAd(DownloadsTest.app(server.url() + "file.apk", "com.example.game"),
                new CacheKey("1", "page", "cb"));
        DownloadsTest.until(DownloadsTest::receiverRegistered);

        install("com.example.game");
        // The launch and the stat of type 3 both happen in the background in no fixed order, so
        // the wait covers both before anything is asserted.
        DownloadsTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && lastStatType() == 3);
        assertEquals(3, lastStatType());
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.game", launched.getComponent().getPackageName());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The install must leave at least one notification posted.
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        // The package's cache entry is removed once follow-up finishes; createEntry returning null
        // is how a missing entry shows, as cacheManagerSavesReadsAndRemovesEntry also checks.
        DownloadsTest.until(() -> CacheManager.getInstance(ctx).createEntry(ctx, "com.example.game", null) == null);
        assertNull(CacheManager.getInstance(ctx).createEntry(ctx, "com.example.game", null));
    }

    @Test
    public void appWithExperienceTimeStartsTrackingAndKeepsItsReport() throws Exception {
        PageInfo app = DownloadsTest.app(server.url() + "file.apk", "com.example.exp");
        // A timestamp of 60000 comes back as the ExpModel's expTime of 60000, which turns the
        // install follow-up into tracking instead of an immediate report.
        app.setTimestamp(60000);
        AdDownloadManager.getInstance(ctx).addAd(app, new CacheKey("1", "page", "cb"));
        DownloadsTest.until(DownloadsTest::receiverRegistered);

        install("com.example.exp");
        DownloadsTest.until(() -> ExpDao.getInstance(ctx).queryByPackage("com.example.exp") != null);
        ExpModel model = ExpDao.getInstance(ctx).queryByPackage("com.example.exp");
        assertEquals(60000, model.getExpTime());
        assertEquals(1, model.getRunningStatus());
        // Tracking keeps the raw report and the config in TimedCache keyed by package; here the
        // config's value is the package name.
        assertNotNull(TimedCache.loadRaw(ctx, "com.example.exp"));
        assertEquals("com.example.exp", TimedCache.loadConfig(ctx, "com.example.exp").getValue());
        // No type 3 stat may be sent for this install, because with an experience time the report
        // is kept and only sent later.
        for (AdServer.Received stat : server.received("/stat")) {
            assertNotEquals(3, stat.json().getInt("type"));
        }
    }

    @Test
    public void packageWithoutEntryTipsOnlyWithItsFlag() throws Exception {
        // No ad is added here, so the receiver is registered directly, and neither installed
        // package has a download entry.
        PackageReceiverRegistrar.registerPackageReceiver(ctx);
        install("com.example.plain");
        // A negative check has no condition to wait on, so the test sleeps for background work and
        // drains the main looper before asserting that no toast appeared.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Stores a flag under the hash of the package name for 1800000 ms (30 minutes); with it
        // present, installing that package does show a toast.
        KeyValueStore.saveWithExpiry(ctx, Digest.hash("com.example.flag"), "1", 1800000L);
        install("com.example.flag");
        DownloadsTest.until(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void trackingRefreshesWhileRunningAndStopUploads() throws Exception {
        // A running process whose name is the tracked package makes the app look open, so the
        // scheduler records a last open time.
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
        proc.processName = "com.example.run";
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(proc));
        ExpModel model = new ExpModel();
        model.setPackageName("com.example.run");
        model.setExpTime(3600000);
        // This raw report is what gets uploaded on stop; its key "run" is checked against the
        // received stat below.
        TimedCache.saveRaw(ctx, "com.example.run", "{\"type\":3,\"key\":\"run\"}");
        ExpScheduler.start(ctx, model);
        DownloadsTest.until(() -> ExpDao.getInstance(ctx).queryActive() != null && ExpDao.getInstance(ctx).queryActive().getLastOpenTime() > 0);
        assertTrue(ExpDao.getInstance(ctx).queryActive().getLastOpenTime() > 0);

        // Stopping uploads the saved report and deletes the package's ExpModel row.
        ExpScheduler.stop(ctx);
        List<AdServer.Received> stats = server.await("/stat", 1, 5000);
        assertEquals("run", stats.get(0).json().getString("key"));
        assertNull(ExpDao.getInstance(ctx).queryByPackage("com.example.run"));
    }

    @Test
    public void expDaoRules() {
        ExpDao dao = ExpDao.getInstance(ctx);
        ExpModel a = new ExpModel();
        a.setPackageName("com.example.a");
        a.setRunningStatus(1);
        a.setExpTime(5);
        // insert refuses a second row for the same package, and update refuses a package that has
        // no row.
        assertTrue(dao.insert(a));
        assertFalse(dao.insert(a));
        ExpModel missing = new ExpModel();
        missing.setPackageName("com.example.missing");
        assertFalse(dao.update(missing));
        a.setExpTime(0);
        a.setLastOpenTime(42);
        // After an update that sets expTime 0 and lastOpenTime 42, the active row still reports
        // expTime 5 but lastOpenTime 42.
        assertTrue(dao.update(a));
        assertEquals(5, dao.queryActive().getExpTime());
        assertEquals(42, dao.queryActive().getLastOpenTime());
        // clear leaves queryActive returning null while contains still finds the row;
        // deleteByPackage removes the row and returns false the second time.
        dao.clear();
        assertNull(dao.queryActive());
        assertTrue(dao.contains(a));
        assertTrue(dao.deleteByPackage("com.example.a"));
        assertFalse(dao.deleteByPackage("com.example.a"));
        assertFalse(dao.contains(a));
    }

    @Test
    public void timedCacheRoundTrips() {
        PageMeta meta = new PageMeta();
        meta.setKey("k");
        meta.setLabel("l");
        meta.setValue("v");
        meta.setHint("h");
        TimedCache.saveConfig(ctx, "pkg", meta);
        assertEquals("v", TimedCache.loadConfig(ctx, "pkg").getValue());
        // Loading a config for an unknown package gives an incomplete PageMeta, not null.
        assertFalse(TimedCache.loadConfig(ctx, "other").isComplete());
        assertTrue(TimedCache.saveRaw(ctx, "pkg", "raw body"));
        assertEquals("raw body", TimedCache.loadRaw(ctx, "pkg"));
        // The first checks for key x return false and a later isCachedToday returns true, so these
        // checks record the key as they test it.
        assertFalse(TimedCache.isCachedToday(ctx, "x"));
        assertFalse(TimedCache.isCachedWithinDay(ctx, "x"));
        assertTrue(TimedCache.isCachedToday(ctx, "x"));
    }
}
