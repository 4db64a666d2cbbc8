/*
 * Both methods use Base64's default alphabet, and malformed input throws IllegalArgumentException.
 */
package net.sellelin.niofile.libs.common.crypto;

import android.util.Base64;

/**
 * Base64, as text or as bytes.
 */
public class ByteCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeBytes(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
