/*
 * Encoding to UTF-8 and decoding back gives equal text for well-formed input, while an unpaired
 * surrogate comes back as '?'.
 */
package net.sellelin.niofile.libs.core.codec;

import java.io.UnsupportedEncodingException;

/**
 * Round-trips text through its UTF-8 bytes, so the text that goes on is valid UTF-8. Null stays
 * null.
 */
public class StringBytes {

    public static String encode(String text) throws UnsupportedEncodingException {
        return text == null ? null : new String(text.getBytes("UTF-8"), "UTF-8");
    }
}
