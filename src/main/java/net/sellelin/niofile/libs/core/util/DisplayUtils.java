/*
 * Reads screen size and density from the metrics of the context's resources, taken at
 * construction; getInstance builds a new wrapper on each call.
 */
package net.sellelin.niofile.libs.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and dp to pixel conversion, read from the context's resources.
 */
public class DisplayUtils {
    private final DisplayMetrics metrics;

    private DisplayUtils(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayUtils getInstance(Context context) {
        return new DisplayUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest.
     */
    public int toPixels(float dp) {
        // Adding 0.5 before truncating rounds to nearest. 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, which becomes 5, and at density 2.75 it gives 8.25 + 0.5, which becomes 8.
        return (int) (dp * metrics.density + 0.5f);
    }
}
