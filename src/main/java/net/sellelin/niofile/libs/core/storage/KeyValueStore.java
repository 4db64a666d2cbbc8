/*
 * Stores strings in a private preferences file, each paired with an expiry timestamp under key +
 * "#expiry", and builds one-shot or time-limited flags on top. Stale pairs are deleted lazily by
 * load as they are read; nothing else sweeps them.
 */
package net.sellelin.niofile.libs.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in SharedPreferences, each with its own expiry time. An expired value reads as
 * missing and is removed.
 */
public class KeyValueStore {
    private static final String PREFS = "niofile_kv";
    private static final String EXPIRY_SUFFIX = "#expiry";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the value for durationMs milliseconds; 0 or less keeps it with no expiry.
     */
    public static boolean saveWithExpiry(Context ctx, String key, String value, long durationMs) {
        try {
            // An expiry of 0 means never. At time T, a durationMs of 60000 stores T+60000, while 0
            // or -5 stores 0.
            long expiry = durationMs > 0 ? System.currentTimeMillis() + durationMs : 0;
            // commit writes synchronously, so the result tells whether both entries were saved.
            return prefs(ctx).edit().putString(key, value).putLong(key + EXPIRY_SUFFIX, expiry).commit();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Returns the stored value, or def when there is none or it has expired.
     */
    public static String load(Context ctx, String key, String def) {
        try {
            SharedPreferences sp = prefs(ctx);
            if (!sp.contains(key)) {
                return def;
            }
            long expiry = sp.getLong(key + EXPIRY_SUFFIX, 0);
            // An expiry equal to now is still live; only a strictly past one removes the value and
            // its expiry entry.
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                sp.edit().remove(key).remove(key + EXPIRY_SUFFIX).commit();
                return def;
            }
            return sp.getString(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * Tells whether the flag is set; when mark is true the flag is set afterwards, with no expiry.
     */
    public static boolean checkFlag(Context ctx, String key, boolean mark) {
        return checkFlagWithin(ctx, key, mark, 0);
    }

    /**
     * Tells whether the flag is set and not expired; when mark is true the flag is set afterwards
     * for durationMs milliseconds.
     */
    public static boolean checkFlagWithin(Context ctx, String key, boolean mark, long durationMs) {
        // The check is made before marking, so the first call with mark true returns false and
        // later calls return true until the flag expires.
        boolean set = load(ctx, key, null) != null;
        if (mark) {
            saveWithExpiry(ctx, key, "1", durationMs);
        }
        return set;
    }
}
