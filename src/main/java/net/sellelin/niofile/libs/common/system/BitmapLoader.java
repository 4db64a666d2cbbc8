/*
 * Decodes the Base64 text to bytes, then to a Bitmap. BitmapFactory returns null when the bytes
 * are not an image it can read.
 */
package net.sellelin.niofile.libs.common.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.sellelin.niofile.libs.common.crypto.ByteCodec;

/**
 * Decodes an image handed over as Base64 text.
 */
public class BitmapLoader {

    public static Bitmap decode(String base64) {
        byte[] data = ByteCodec.decode(base64);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
