/*
 * Runs one activity's spot and splash ads. Requests go through LoadSpotRunnable on the main
 * looper. The answer is kept both as text and as a SpotConfig, handleResponse caches its image,
 * and the ad appears as a SpotView in a Dialog or inside a splash container. For splash, a daemon
 * Timer runs SplashTimeoutTask after five seconds. The package-level fields are the state shared
 * with those helper classes.
 */
package net.sellelin.niofile.spot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

import net.sellelin.niofile.ads.FileDownloader;
import net.sellelin.niofile.ads.FileUtil;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;

/**
 * Spot (interstitial) and splash ads of one activity. A host app makes one with its activity,
 * then calls loadSpotAds and showSpotAds, or showSplashSpotAds.
 */
public class SpotManager {
    static final String lastRequestTimeKey = StringConstants.lastRequestTimeKey();
    /** How long a splash ad may take to come before the splash fails. */
    private static final long SPLASH_TIMEOUT_MS = 5000;

    Context context;
    SharedPreferences preferences;
    /** The last spot answer, as the server sent it. */
    String spotResponse;
    /** The last spot answer, parsed. */
    SpotConfig cachedData;
    /** The ad's image, copied into the SDK's spot folder. */
    String cachedFilePath;
    int mode = 0; //0: normal, 1: splash
    SpotSplash splash;
    Timer splashTimer;
    /** True when the splash covers the whole activity rather than a container. */
    boolean useActivitySplash = false;
    /**
     * volatile so that a write by setLoading from another thread is seen here. While it is true,
     * loadSpotAds skips a new request.
     */
    private volatile boolean loading = false;

    public SpotManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(StringConstants.spotPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * Requests a spot ad and keeps it for showSpotAds.
     */
    public void loadSpotAds() {
        if (loading) {
            return;
        }
        // Unlike the show paths, this passes false and no listener.
        TaskRunner.getInstance().post(new LoadSpotRunnable(this, false, null, 0));
    }

    /**
     * Shows the kept spot ad in a dialog; without one, or when it has expired, requests one and
     * shows it when it comes.
     */
    public void showSpotAds(SpotDialogListener listener) {
        // Runs synchronously, before spotResponse is tested, so the check sees whatever it
        // changed.
        new ClearCacheRunnable(this).run();
        if (spotResponse == null) {
            TaskRunner.getInstance().post(new LoadSpotRunnable(this, true, listener, 0));
            return;
        }
        new ShowSpotThread(this, 0).start();
        // Builds a Dialog, so this must run on a thread with a looper, normally the UI thread.
        showSpot(context, listener);
    }

    /**
     * Requests a splash ad and shows it in the container, or over the whole activity when the
     * container is null. When it does not come in time, listener.onShowFailed is called.
     */
    public void showSplashSpotAds(ViewGroup container, SpotDialogListener listener) {
        splash = new SpotSplash(container, listener);
        useActivitySplash = container == null;
        // A daemon timer, so a pending timeout never keeps the process alive. A new timer is made
        // on every call.
        splashTimer = new Timer(true);
        // Scheduled before the request is queued, so the 5000 ms count starts before any loading
        // work.
        splashTimer.schedule(new SplashTimeoutTask(this), SPLASH_TIMEOUT_MS);
        TaskRunner.getInstance().post(new LoadSpotRunnable(this, true, listener, 1));
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Parses the spot answer into the kept SpotConfig.
     */
    void updateConfig(JSONObject json) {
        SpotConfig config = new SpotConfig();
        // A new config replaces the old one whole; a SpotView already built keeps the config it
        // was given.
        config.parseFrom(json);
        cachedData = config;
    }

    /**
     * Makes sure the answer's image is in the image cache, downloading it when missing. Runs off
     * the main thread.
     */
    void handleResponse(Context ctx, String response) {
        // parse gives null for bad text and getString then gives "", so a malformed answer stops
        // at the empty check.
        String imageUrl = JsonUtil.getString(JsonUtil.parse(response), StringConstants.imageUrlKey(), "");
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        File file = FileUtil.getCachedFile(ctx, imageUrl);
        // An existing file is reused, so an image stays cached and is fetched only once.
        if (!file.exists()) {
            new FileDownloader(ctx, imageUrl, file).download(null);
        }
    }

    void showSpot(Context ctx, SpotDialogListener listener) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // cachedData must already be set, since SpotView reads its fields at once.
        dialog.setContentView(new SpotView(ctx, cachedData));
        dialog.show();
    }

    void showSplash(SpotSplash splash, SpotDialogListener listener) {
        splash.show(splash.container, new SpotView(context, cachedData));
    }

    /**
     * No container was given: the splash covers the activity's content.
     */
    void showSplashActivity(Context ctx) {
        // ctx must be an Activity. android.R.id.content is the frame that holds its layout, so the
        // ad covers the layout.
        splash.show((ViewGroup) ((Activity) ctx).findViewById(android.R.id.content), new SpotView(ctx, cachedData));
    }
}
