/*
 * One process-wide store over the private preferences file niofile_cache2, opened with the
 * application context so the singleton holds no activity. save writes an entry's two counts as one
 * comma-joined string, and findByKey splits it back.
 */
package net.sellelin.niofile.libs.adsbase.cache2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The packages registered for follow-up after their install, kept in SharedPreferences as
 * "hit,miss" under the package name.
 */
public class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("niofile_cache2", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public boolean save(CacheEntry entry) {
        // commit writes synchronously and returns whether it succeeded. Saving the same key again
        // replaces the earlier value; for example, hits 3 and misses 1 are stored as "3,1".
        return prefs.edit().putString(entry.getKey(), entry.getHitCount() + "," + entry.getMissCount()).commit();
    }

    /**
     * The entry for the key, or null when none is registered.
     */
    public CacheEntry findByKey(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        // Relies on the format save writes; a value without a comma or with non-numeric parts
        // throws here.
        String[] counts = value.split(",");
        return new CacheEntry(key, Integer.parseInt(counts[0]), Integer.parseInt(counts[1]));
    }
}
