/*
 * Uses the URL-safe alphabet with no line breaks and no trailing '=', so the result can go
 * straight into a query string.
 */
package net.sellelin.niofile.libs.common.crypto;

import android.util.Base64;

/**
 * Packs a query's parameters into one URL-safe Base64 value.
 */
public class ParamEncoder {

    public static String encode(String params) throws Exception {
        return Base64.encodeToString(params.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
