/*
 * Reads the whole GZIP stream into memory in 4 KB chunks and returns the inflated bytes. Data
 * without a GZIP header throws from the stream's constructor.
 */
package net.sellelin.niofile.libs.common.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class CompressUtil {

    /**
     * Unpacks GZIP data.
     */
    public static byte[] decompress(byte[] data) throws Exception {
        // try-with-resources closes the stream even when a read fails partway.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
