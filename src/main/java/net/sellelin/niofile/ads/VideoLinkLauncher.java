/*
 * Turns a video ad's download button into a tracked download through AdDownloadManager, and its
 * link into a browser open through BrowserLauncher.
 */
package net.sellelin.niofile.ads;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.download.notify.AdDownloadManager;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.video.VideoAdInfo;

/**
 * What a video ad's download button does: download the app it offers, or open its link.
 */
public class VideoLinkLauncher {

    /**
     * Hands the app to AdDownloadManager, which downloads it with notification and reports the
     * download under the stat key. The length is unknown, so 0.
     */
    public static void downloadApk(Context ctx, VideoAdInfo adInfo, String url, int type) {
        PageInfo info = new PageInfo();
        // The Tracker takes the download URL, the ad's package and app name, a length of 0, and
        // the type. The type is also stored as the meta's position.
        info.setHandler(new Tracker(url, adInfo.packageName, adInfo.appName, 0, type));
        PageMeta meta = new PageMeta();
        // The meta holds the report's fields: the stat key as key, the URL as label and the
        // package as value.
        meta.setKey(AdRequests.statKey);
        meta.setLabel(url);
        meta.setValue(adInfo.packageName);
        meta.setPosition(type);
        info.setCallback(meta);
        info.setVisible(true);
        AdDownloadManager.getInstance(ctx).addAd(info, null);
    }

    public static boolean openLink(Context ctx, String name, String url) {
        Logger.d("open %s: %s", name, url);
        // Logs before opening. It returns BrowserLauncher's result, so callers can tell whether
        // the link opened.
        return BrowserLauncher.openUrl(ctx, url);
    }
}
