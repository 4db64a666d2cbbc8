/*
 * Locates the SDK's files. isCacheExpired scans the spot folder on external storage by
 * modification time. getCachedFile maps a URL to its file in the image store's "bitmaps" cache,
 * using the cache key DownloadRequest makes for that URL.
 */
package net.sellelin.niofile.ads;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.sellelin.niofile.libs.adsbase.store.AdStores;
import net.sellelin.niofile.libs.core.cache.DiskCache;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;

/**
 * The SDK's files: its folder on external storage, where the spot ad's file is copied, and the
 * files of the image cache.
 */
public class FileUtil {
    /** The SDK's folder on external storage, ending with a separator. */
    public static final String baseDir = StringConstants.baseDirName() + File.separator;

    /** How long a copied spot file keeps the stored spot ad valid. */
    private static final long CACHE_TIME_MS = 60 * 60 * 1000L;

    /**
     * True when the spot folder holds no file copied within the last hour, so the stored spot ad
     * is to be requested again.
     */
    public static boolean isCacheExpired() {
        File[] files = new File(Environment.getExternalStorageDirectory(), baseDir + StringConstants.spotDirName()).listFiles();
        // listFiles gives null when the folder is absent or is not a directory, and that counts as
        // expired. An empty folder falls through to true as well.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            // A file modified 30 minutes ago gives 1,800,000 ms, which is under 3,600,000, so one
            // fresh file is enough to return false. A timestamp in the future gives a negative
            // difference and also counts as fresh.
            if (System.currentTimeMillis() - file.lastModified() < CACHE_TIME_MS) {
                return false;
            }
        }
        return true;
    }

    /**
     * The file where the image cache (ExternalCacheManager, folder "bitmaps" of the image store)
     * keeps the download of the url. It may not exist yet.
     */
    public static File getCachedFile(Context context, String url) {
        // Only builds the path; it neither checks for the file nor creates it.
        return new DiskCache(context, "bitmaps", AdStores.getImageStore(context)).getFile(new DownloadRequest(url).getCacheKey());
    }
}
