/*
 * Two helpers on java.io.File: a depth-first delete, and a permission setter that maps octal
 * digits onto File's readable and writable flags.
 */
package net.sellelin.niofile.libs.common.io;

import java.io.File;

public class FileOps {

    /**
     * Deletes a file, or a folder with all it holds. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder. Their results
                // are ignored, so the folder's own delete decides the answer.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Sets read and write bits from an octal mode such as "664": the owner's digit for the owner,
     * the others' digit for everyone else.
     */
    public static boolean setPermissions(File file, String mode) {
        try {
            int owner = mode.charAt(0) - '0';
            int others = mode.charAt(mode.length() - 1) - '0';
            // The everyone-flags are set first because ownerOnly false also covers the owner; the
            // owner calls then override them. The middle digit is never read. Example: "640" gives
            // the owner read and write and everyone else neither.
            boolean ok = file.setReadable((others & 4) != 0, false) && file.setWritable((others & 2) != 0, false);
            return file.setReadable((owner & 4) != 0, true) && file.setWritable((owner & 2) != 0, true) && ok;
        } catch (Throwable t) {
            return false;
        }
    }
}
