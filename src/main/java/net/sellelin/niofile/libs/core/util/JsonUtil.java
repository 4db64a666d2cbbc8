/*
 * Guards org.json access. parse returns an object or null, and the typed getters return the
 * caller's default instead of throwing when the object is null, the key is absent or the value
 * cannot be converted.
 */
package net.sellelin.niofile.libs.core.util;

import org.json.JSONObject;

/**
 * Null-safe readers over org.json: a missing key, a null object or a value of another type gives
 * the default.
 */
public class JsonUtil {

    /**
     * Returns the parsed object, or null for empty or malformed text.
     */
    public static JSONObject parse(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key, String def) {
        try {
            // Only the string getter tests isNull, so a JSON null gives def here rather than the
            // coerced text "null".
            if (json != null && json.has(key) && !json.isNull(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static int getInt(JSONObject json, String key, int def) {
        try {
            if (json != null && json.has(key)) {
                // org.json coerces where it can: the string "12" or the number 12.9 gives 12. A
                // JSON null or non-numeric text throws, and def is returned.
                return json.getInt(key);
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static long getLong(JSONObject json, String key, long def) {
        try {
            if (json != null && json.has(key)) {
                return json.getLong(key);
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        try {
            if (json != null && json.has(key)) {
                // The strings "true" and "false" are accepted too, ignoring case; other values
                // give def.
                return json.getBoolean(key);
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        try {
            if (json != null && json.has(key)) {
                // A value that is present but not an object, such as an array, gives def.
                return json.getJSONObject(key);
            }
        } catch (Exception e) {
        }
        return def;
    }
}
