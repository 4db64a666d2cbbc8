/*
 * Fixed names returned from methods: store, cache and key names, and the three intent actions that
 * decide ABService's branch.
 */
package net.sellelin.niofile.libs.adsbase;

/**
 * Names of the SDK's stores and caches, keys and the experience service's intent actions.
 */
public class AdsStrings {

    public static String getImageStoreName() { return "niofile_images"; }
    public static String getHtmlStoreName() { return "niofile_html"; }
    public static String getVideoStoreName() { return "niofile_video"; }
    public static String getScriptStoreName() { return "niofile_script"; }
    public static String getDataStoreName() { return "niofile_data"; }
    public static String getCacheDirName() { return "ad_cache"; }
    public static String getCacheEntryKey() { return "niofile_cache_entry"; }
    public static String getKeySalt() { return "niofile_key"; }
    public static String getAdSlotTag() { return "niofile_ad_slot"; }

    // ExpScheduler's actions: repeat, one-shot and wake.
    public static String getExpRepeatAction() { return "net.sellelin.niofile.action.EXP_REPEAT"; }
    public static String getExpOneShotAction() { return "net.sellelin.niofile.action.EXP_ONE_SHOT"; }
    public static String getExpWakeAction() { return "net.sellelin.niofile.action.EXP_WAKE"; }
}
