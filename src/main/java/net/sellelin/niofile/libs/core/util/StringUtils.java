/*
 * Null-tolerant string helpers.
 */
package net.sellelin.niofile.libs.core.util;

/**
 * Small string helpers shared by the SDK.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Trims the text; null or blank text becomes null.
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        // Text of only spaces trims to length 0 and returns null, like null input.
        return s.length() == 0 ? null : s;
    }

    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Keeps only the digits of the text, in order.
     */
    public static String toNumberString(String s) {
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // Only ASCII digits pass: "a1-2 3" gives "123", and digits from other scripts are
                // dropped. Null gives "" rather than null.
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public static String getUrlPrefix() {
        // Returns the scheme with its separator, ready to prepend to a host.
        return "http://";
    }
}
