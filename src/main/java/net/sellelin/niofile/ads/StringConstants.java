/*
 * Fixed strings are returned from methods rather than held in fields. The request and response
 * keys have to match the names the ad server uses, and the images are read through AdsSettings on
 * every call.
 */
package net.sellelin.niofile.ads;

import net.sellelin.niofile.libs.adsbase.resources.AdsSettings;

/**
 * Keys and paths of the SDK's protocol with the ad server, log and UI texts, and bundled images.
 */
public class StringConstants {

    // request paths and names
    public static String cacheKey() { return "banner"; }
    public static String videoKey() { return "video"; }
    /**
     * "video/path" is also the server path the example counts as "/video/path".
     */
    public static String videoPath() { return "video/path"; }
    public static String tagKey() { return "tag"; }
    public static String statKey() { return "adevent"; }
    public static String bannerRequestName() { return "banner"; }
    public static String videoRequestName() { return "video"; }
    /**
     * "stat" matches the "/stat" path the example tallies as event reports.
     */
    public static String statRequestName() { return "stat"; }
    public static String videoPathRequestName() { return "videopath"; }

    // spot request and response keys
    public static String autoShowKey() { return "autoShow"; }
    public static String modeKey() { return "mode"; }
    public static String adTypeKey() { return "adType"; }
    public static String urlKey() { return "url"; }
    public static String deepLinkKey() { return "deepLink"; }
    public static String nameKey() { return "name"; }
    public static String titleKey() { return "title"; }
    public static String clickUrlKey() { return "clickUrl"; }
    public static String descriptionKey() { return "description"; }
    public static String imageUrlKey() { return "imageUrl"; }
    public static String iconUrlKey() { return "iconUrl"; }
    public static String statusKey() { return "status"; }
    public static String adType2Key() { return "adType2"; }
    public static String priorityKey() { return "priority"; }
    public static String trackUrlKey() { return "trackUrl"; }
    public static String pausedKey() { return "paused"; }
    /**
     * secretKeyName returns the name of a key, not a key value.
     */
    public static String secretKeyName() { return "secretKey"; }
    public static String spotDirName() { return "spot"; }
    /**
     * FileUtil.baseDir is built from this name, which makes the spot folder "niofile/spot" on
     * external storage.
     */
    public static String baseDirName() { return "niofile"; }
    public static String spotPreferencesName() { return "niofile_spot"; }
    public static String lastRequestTimeKey() { return "lastRequestTime"; }

    // logs
    public static String splashTimeoutLog() { return "splash ad timed out"; }
    /**
     * A format string that expects an integer status and then a string, in that order. If the
     * arguments are given in the wrong order, String.format throws.
     */
    public static String requestFailedLog() { return "spot request failed: status %d, %s"; }
    public static String requestSucceededLog() { return "spot request succeeded"; }

    // UI texts
    public static String defaultError() { return "广告加载失败，请稍后重试"; }
    public static String code2007Error() { return "当前没有可展示的广告"; }
    /**
     * The header, one line for each undeclared component, and the footer read as a single message.
     * Each component line ends with a newline, so the lines stack.
     */
    public static String componentsHeader() { return "请在AndroidManifest.xml中声明以下组件:\n"; }
    public static String receiverMissing() { return "net.sellelin.niofile.EdgReceiver (receiver)\n"; }
    public static String serviceMissing() { return "net.sellelin.niofile.EdgService (service)\n"; }
    public static String browserMissing() { return "net.sellelin.niofile.EdgBrowser (activity)\n"; }
    public static String componentsFooter() { return "否则广告无法正常展示。"; }
    public static String title() { return "精彩推荐"; }
    public static String subtitle() { return "为您精选的应用"; }
    public static String message() { return "点击查看详情"; }
    public static String label() { return "广告"; }

    // images, as Base64 of PNG files
    public static String placeholderImage() { return AdsSettings.loadImage("placeholder.png"); }
    public static String logoImage() { return AdsSettings.loadImage("logo.png"); }
    public static String iconImage() { return AdsSettings.loadImage("icon.png"); }
}
