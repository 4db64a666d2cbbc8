/*
 * Setup shared by the Robolectric tests. start clears the SDK's static singletons by reflection,
 * starts an AdServer and writes its URL into the application's manifest meta-data under
 * AppIdProvider.SERVER, in that order. Clearing first means no instance built during an earlier
 * test carries its state into the next one.
 */
package net.sellelin.niofile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.lang.reflect.Field;

import adserver.AdServer;

import net.sellelin.niofile.libs.util.app.AppIdProvider;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the ad server stand-in and points the manifest's server setting at it, as a host app's
 * manifest would.
 */
final class TestServer {

    /**
     * Robolectric gives each test a new application but keeps static fields: the SDK's singletons
     * are dropped so each test starts as a new process would.
     */
    static void freshProcess() throws Exception {
        // Each pair is a class name and the static field that holds its instance, and AdStores
        // contributes two fields; a renamed class or field makes forName or getDeclaredField
        // throw, which fails setup.
        String[][] singletons = {
                {"net.sellelin.niofile.libs.adsbase.download.notify.PackageReceiverRegistrar", "receiver"},
                {"net.sellelin.niofile.libs.adsbase.download.notify.AdDownloadManager", "self"},
                {"net.sellelin.niofile.libs.adsbase.data.cache.CacheManager", "p_instance"},
                {"net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager", "instance"},
                {"net.sellelin.niofile.libs.adsbase.cache2.CacheStore", "instance"},
                {"net.sellelin.niofile.libs.adsbase.webview.callback.CacheManager", "instance"},
                {"net.sellelin.niofile.libs.adsbase.expstore.ExpDao", "mInstance"},
                {"net.sellelin.niofile.libs.adsbase.store.AdStores", "imageStore"},
                {"net.sellelin.niofile.libs.adsbase.store.AdStores", "dataStore"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // setAccessible allows private fields to be written, and the null target works because
            // every listed field is static.
            f.set(null, null);
        }
    }

    static AdServer start() throws Exception {
        freshProcess();
        AdServer server = new AdServer().start();
        pointAt(server.url());
        return server;
    }

    static void pointAt(String url) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo returns the package manager's own PackageInfo, so this
        // meta-data change is seen by later code that reads the manifest.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData.putString(AppIdProvider.SERVER, url);
    }
}
