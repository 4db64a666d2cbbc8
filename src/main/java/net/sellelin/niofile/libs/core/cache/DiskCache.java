/*
 * Each key maps to one file, named the key plus the cache's extension, in dirName under the
 * store's folder; getFile makes the folders on every call. write stores a Cacheable's serialized
 * text as UTF-8. read compares the file's modification time with the entry's valid time before
 * filling the entry. Every operation catches any Throwable and answers false instead.
 */
package net.sellelin.niofile.libs.core.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import net.sellelin.niofile.libs.cache.Constants;

/**
 * A folder of a FileStore holding one file per key: downloads, and Cacheable entries kept as text. An entry
 * older than its valid time reads as missing.
 */
public class DiskCache {
    private final FileStore store;
    private final String dirName;

    public DiskCache(Context ctx, String dirName, FileStore store) {
        this.dirName = dirName;
        this.store = store;
    }

    /**
     * The file that holds the given key, in this cache's folder.
     */
    public File getFile(String key) {
        File dir = new File(store.getDir(), dirName);
        dir.mkdirs();
        return new File(dir, key + Constants.fileExtension);
    }

    public boolean write(Cacheable entry) {
        try {
            String data = entry.serialize();
            // A null serialization writes nothing, so an older file for the key stays as it was.
            if (data == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(getFile(entry.getCacheKey()))) {
                out.write(data.getBytes("UTF-8"));
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Fills the entry from its file. False when there is none, it has expired or it does not
     * deserialize.
     */
    public boolean read(Cacheable entry) {
        try {
            File file = getFile(entry.getCacheKey());
            if (!file.isFile()) {
                return false;
            }
            // Age counts from the last write. Example: with a valid time of 3600000 ms, a file
            // written two hours ago is deleted and reads as missing.
            if (System.currentTimeMillis() - file.lastModified() > entry.getValidCacheTime_ms()) {
                file.delete();
                return false;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
            }
            return entry.deserialize(buf.toString("UTF-8"));
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean delete(String key) {
        try {
            File file = getFile(key);
            // A key with no file counts as deleted.
            return !file.exists() || file.delete();
        } catch (Throwable t) {
            return false;
        }
    }
}
