package net.sellelin.niofile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import adserver.AdServer;

import net.sellelin.niofile.libs.util.app.AppIdProvider;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the ad server stand-in and points the manifest's server setting at it, as a host app's
 * manifest would.
 */
final class TestServer {

    static AdServer start() throws Exception {
        AdServer server = new AdServer().start();
        pointAt(server.url());
        return server;
    }

    static void pointAt(String url) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData.putString(AppIdProvider.SERVER, url);
    }
}
