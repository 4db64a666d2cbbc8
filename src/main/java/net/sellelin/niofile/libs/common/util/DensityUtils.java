/*
 * Converts dp to whole pixels through the shared DisplayUtils instance for the context.
 */
package net.sellelin.niofile.libs.common.util;

import android.content.Context;

import net.sellelin.niofile.libs.core.util.DisplayUtils;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.getInstance(context).toPixels(dp);
    }
}
