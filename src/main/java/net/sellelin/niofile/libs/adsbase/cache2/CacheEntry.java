/*
 * An immutable record of a key and two counters, in the form CacheStore saves and reads back.
 */
package net.sellelin.niofile.libs.adsbase.cache2;

/**
 * A package registered for follow-up after its install, with its hit and miss counts.
 */
public class CacheEntry {
    /**
     * Used by CacheStore as the preferences key.
     */
    private final String key;
    private final int hitCount;
    private final int missCount;

    public CacheEntry(String key, int hitCount, int missCount) {
        this.key = key;
        this.hitCount = hitCount;
        this.missCount = missCount;
    }

    public String getKey() {
        return key;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getMissCount() {
        return missCount;
    }
}
