/*
 * Thin accessors over StringConstants for the ad layer's logo, icon and text. The two bitmap
 * loaders return null instead of passing on an Exception thrown by BitmapLoader.
 */
package net.sellelin.niofile.ads;

import android.graphics.Bitmap;

import net.sellelin.niofile.libs.common.system.BitmapLoader;

public class ResourceLoader {
    public static Bitmap loadLogo() {
        try {
            return BitmapLoader.decode(StringConstants.logoImage());
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadIcon() {
        try {
            return BitmapLoader.decode(StringConstants.iconImage());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTitle() {
        return StringConstants.title();
    }

    public static String getSubtitle() {
        return StringConstants.subtitle();
    }

    public static String getMessage() {
        return StringConstants.message();
    }

    public static String getCacheKey() {
        return StringConstants.cacheKey();
    }

    public static String getLabel() {
        return StringConstants.label();
    }
}
