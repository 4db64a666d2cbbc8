/*
 * Computes MD5 digests as 32-character lower-case hex, for a string or for a whole file checked
 * against an expected value. Both paths pass digest bytes through toHex and absorb every failure:
 * hash returns null and verify returns false.
 */
package net.sellelin.niofile.libs.core.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public class Digest {

    /**
     * Returns the hex MD5 of the text's UTF-8 bytes, or null for null text.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the file's hex MD5 equals the checksum, ignoring case.
     */
    public static boolean verify(File file, String checksum) {
        if (file == null || checksum == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 8 KB at a time, so a large file is never held whole in memory; update takes
            // only the n bytes actually read.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return checksum.equalsIgnoreCase(toHex(md.digest()));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns a negative byte such as -1 into 255, printed "ff". %02x pads 10 to
            // "0a", so every byte gives exactly two characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
