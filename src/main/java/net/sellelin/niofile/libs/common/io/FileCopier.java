/*
 * Streams one file into another in 8 KB chunks, closing both streams on every path.
 */
package net.sellelin.niofile.libs.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    /**
     * Copies the file to destPath, making its folders. False on any failure.
     */
    public static boolean copy(File src, String destPath) {
        File dest = new File(destPath);
        // A bare file name has no parent, so there is no folder to make.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // FileOutputStream truncates a file already at destPath, so the copy replaces it.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
