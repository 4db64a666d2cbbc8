/*
 * Parses text shaped like a map's toString, such as {a=1, b=2}, and puts each key with its integer
 * value into the given map.
 */
package net.sellelin.niofile.ads;

import android.util.Log;

import java.util.HashMap;

import net.sellelin.niofile.libs.core.util.StringUtils;

public class MapParser {
    public static void parseIntoMap(String text, HashMap targetMap) {
        try {
            if (StringUtils.isEmpty(text)) {
                return;
            }
            if (text.equals("{}")) {
                return;
            }
            if (targetMap == null) {
                return;
            }

            // Drops the first and last characters, which are taken to be the braces. Entries must
            // be separated by a comma followed by one space.
            String s = text.substring(1, text.length() - 1);

            Log.e("dstr", "" + s);

            String[] keyValuePairs = s.split(", ");
            if (keyValuePairs == null) {
                return;
            }
            if (keyValuePairs.length == 0) {
                return;
            }

            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] temp = keyValuePairs[i].split("=");
                String key = temp[0];
                // -9999 marks a value that did not parse, so {x=5, y=abc} adds only x=5, and a
                // real value of -9999 is skipped as well. An entry with no = throws outside this
                // inner catch, which ends the parse but keeps the entries added before it.
                int val = -9999;
                try {
                    val = Integer.parseInt(temp[1]);
                } catch (NumberFormatException e) {
                }

                if (key == null) {
                    continue;
                }
                if (val == -9999) {
                    continue;
                }

                targetMap.put(key, val);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
