/*
 * Turns a Bitmap into compressed bytes under a size limit. It may scale the bitmap first, then
 * retries compression at falling quality until the output fits. compressThumbnail and compressJpeg
 * are fixed presets over compressToLimit, which calls compress.
 */
package net.sellelin.niofile.libs.adsbase.share.wechat.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    /**
     * A width or height of 0 keeps the original size. Quality runs 100, 90, ... 10, at most ten
     * tries, and the first result strictly under maxSize is returned. For example, 40000 bytes at
     * 100 and 30000 at 90 against a 32768 limit returns the quality-90 bytes. Null input, no fit
     * or any Throwable gives null.
     */
    public static byte[] compressToLimit(Bitmap bitmap, int width, int height, int maxSize, CompressFormat compressFormat) {
        try {
            if (bitmap == null) {
                return null;
            }
            validateBitmap(bitmap);
            int quality;
            if (!(width == 0 || height == 0)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            validateBitmap(bitmap);
            // Lower the quality step by step until the data fits
            quality = 100;
            while (quality > 0) {
                // recycle is false because the same bitmap is compressed again on the next pass.
                byte[] data = compress(bitmap, quality, compressFormat, false);
                if (data != null) {
                    if (data.length < maxSize) {
                        return data;
                    }
                }
                quality -= 10;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private static void validateBitmap(Bitmap bitmap) {
    }

    /**
     * Returns null if compression throws. With recycle true, the bitmap is recycled in finally
     * even when compression fails, so the caller must not use it afterwards.
     */
    public static byte[] compress(Bitmap bitmap, int quality, CompressFormat compressFormat, boolean recycle) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (recycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static byte[] compressThumbnail(Bitmap bitmap) {
        // Scales to 120x120 JPEG and requires fewer than 32768 bytes; each lower quality makes it
        // smaller.
        return compressToLimit(bitmap, 120, 120, 32768, CompressFormat.JPEG);
    }

    public static byte[] compressJpeg(Bitmap bitmap) {
        // A 0 by 0 size keeps the bitmap's own size; the limit is 10 × 1024 × 1024 bytes.
        return compressToLimit(bitmap, 0, 0, 10485760, CompressFormat.JPEG);
    }
}
