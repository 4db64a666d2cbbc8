/*
 * Small helpers over KeyValueStore. One pair checks per-day flags keyed by a hash of the local
 * date and a caller string. The other stores a PageMeta config and raw text, encrypted, under keys
 * derived from a hash of the caller's key, each saved with a six-hour lifetime.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;
import android.text.format.Time;

import net.sellelin.niofile.libs.core.storage.KeyValueStore;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.util.crypto.Decryptor;

/**
 * 支持带过期时间参数的数据缓存 (默认:当天有效)
 */
public class TimedCache {

    //按天得时间戳
    public static boolean isCachedToday(Context context, String cached) {
        // The key is Digest.hash of the local date as "yyyy-MM-dd", the cached string and the
        // digit 4, so it changes at local midnight. The flag is checked with false as the third
        // argument, and any exception gives false.
        boolean ret = false;
        try {
            Time time = new Time();
            time.setToNow();
            String today = time.format("%Y-%m-%d");
            return KeyValueStore.checkFlag(context, Digest.hash(today + cached + 4), false);
        } catch (Throwable ignore) {
        }
        return ret;
    }

    public static boolean isCachedWithinDay(Context context, String cached) {
        boolean ret = false;
        try {
            Time time = new Time();
            time.setToNow();
            // Uses the same daily key as isCachedToday, but checks it with checkFlagWithin,
            // passing true and a window of 86,400,000 ms (24 h).
            String today = time.format("%Y-%m-%d");
            return KeyValueStore.checkFlagWithin(context, Digest.hash(today + cached + 4), true,
                    24 * 60 * 60 * 1000L);
        } catch (Throwable ignore) {
        }
        return ret;
    }

    /**
     * 6 h = 21,600,000 ms, the expiry passed by both saveConfig and saveRaw.
     */
    private static final long DURATION_MS = 6 * 60 * 60 * 1000;

    /**
     * 加密缓存配置,有效期DURATION_MS;返回值恒为 false *
     */
    public static boolean saveConfig(Context ctx, String cKey, PageMeta pageMeta) {
        try {
            String cIdentity = Digest.hash(cKey);
            // The same ApiUrls.configKey value is both the storage key and the second argument to
            // encrypt, and loadConfig must pass it again to decrypt.
            KeyValueStore.saveWithExpiry(ctx, ApiUrls.configKey(cIdentity),
                    Decryptor.encrypt(pageMeta.toJsonString(), ApiUrls.configKey(cIdentity)), DURATION_MS);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取缓存的配置
     */
    public static PageMeta loadConfig(Context ctx, String cKey) {
        // Three outcomes: an empty PageMeta when nothing is stored, null when the decoded content
        // is not complete or anything throws, and the filled PageMeta otherwise.
        try {
            PageMeta pageMeta = new PageMeta();
            String cIdentity = Digest.hash(cKey);
            String encryptedRaw = KeyValueStore.load(ctx, ApiUrls.configKey(cIdentity), null);
            if (StringUtils.isEmpty(encryptedRaw)) {
                return pageMeta;
            }
            String raw = Decryptor.decrypt(encryptedRaw, ApiUrls.configKey(cIdentity));
            pageMeta.fromJsonString(raw);
            if (!pageMeta.isComplete()) {
                return null;
            }
            return pageMeta;
        } catch (Exception e) {
            return null;
        }
    }

    /*
    * 保存 raw 原始内容:
    **/
    public static boolean saveRaw(Context ctx, String cKey, String raw) {
        try {
            String cIdentity = Digest.hash(cKey);
            // ApiUrls.rawKey of the hashed key serves both as the storage key and as the second
            // argument to encrypt, mirroring saveConfig.
            String encryptRaw = Decryptor.encrypt(raw, ApiUrls.rawKey(cIdentity));
            return KeyValueStore.saveWithExpiry(ctx, ApiUrls.rawKey(cIdentity), encryptRaw, DURATION_MS);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 加载原始的配置
     */
    public static String loadRaw(Context ctx, String cKey) {
        try {
            String cIdentity = Digest.hash(cKey);
            // Returns null on any exception; the same rawKey value is used for the lookup and for
            // decrypt.
            return Decryptor.decrypt(KeyValueStore.load(ctx, ApiUrls.rawKey(cIdentity), null), ApiUrls.rawKey(cIdentity));
        } catch (Exception e) {
            return null;
        }
    }

}
