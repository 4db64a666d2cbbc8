/*
 * Compares the usable bytes on the app's internal files volume with a requested size; a failure
 * counts as not enough.
 */
package net.sellelin.niofile.libs.core.util;

import android.content.Context;

/**
 * Free space where the SDK keeps its downloads.
 */
public class StorageUtils {

    public static boolean hasEnoughSpace(Context ctx, long bytes) {
        try {
            return ctx.getFilesDir().getUsableSpace() >= bytes;
        } catch (Throwable t) {
            return false;
        }
    }
}
