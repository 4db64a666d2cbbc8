/*
 * Example: name "ads" and version 2 give the folder ads_v2 under getFilesDir. The folder is made
 * lazily by getDir, not by the constructor.
 */
package net.sellelin.niofile.libs.core.cache;

import android.content.Context;

import java.io.File;

/**
 * A named folder under the app's files folder. The version is part of the folder's name, so a
 * store of a new version starts empty.
 */
public class FileStore {
    private File dir;

    protected FileStore() {
    }

    public FileStore(Context context, String name, int version) {
        this.dir = new File(context.getFilesDir(), name + "_v" + version);
    }

    /**
     * The store's folder, made when missing.
     */
    public File getDir() {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
