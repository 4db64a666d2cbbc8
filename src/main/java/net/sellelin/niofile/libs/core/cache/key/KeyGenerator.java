/*
 * Without a name, the key is the request's own cache key, the hash of its url. With a name, one
 * url under two names gets two keys and so two files.
 */
package net.sellelin.niofile.libs.core.cache.key;

import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.crypto.Digest;

/**
 * Names a request's file in a disk cache: the request's cache key, or with a name the hash of
 * the url and the name.
 */
public class KeyGenerator {

    public String generateKey(DownloadRequest request, String name) {
        return name == null ? request.getCacheKey() : Digest.hash(request.getUrl() + name);
    }
}
