/*
 * DiskCache writes serialize's text under getCacheKey and treats it as missing once it is older
 * than getValidCacheTime_ms.
 */
package net.sellelin.niofile.libs.core.cache;

/**
 * An entry that DiskCache keeps as text under its cache key.
 */
public interface Cacheable {

    String serialize();

    boolean deserialize(String data);

    long getValidCacheTime_ms();

    String getCacheKey();
}
