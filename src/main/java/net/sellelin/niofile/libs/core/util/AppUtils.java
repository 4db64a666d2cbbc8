/*
 * Queries the package manager about installed apps and deletes files by path. Lookups either throw
 * for an unknown package or turn any failure into false.
 */
package net.sellelin.niofile.libs.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppUtils {

    /**
     * An installed app's label and icon resource.
     */
    public static class AppInfo {
        private final String label;
        private final int icon;

        AppInfo(String label, int icon) {
            this.label = label;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Throws PackageManager.NameNotFoundException when the package is not installed.
     */
    public static AppInfo getAppInfo(Context ctx, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
        // The label is a CharSequence, hence String.valueOf. icon is a resource id inside that
        // package, or 0 when none is set.
        return new AppInfo(String.valueOf(pm.getApplicationLabel(ai)), ai.icon);
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            // Any failure, not only NameNotFoundException, reads as not installed.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean deleteFile(Context ctx, String path) {
        File file = new File(path);
        // An absent file counts as deleted, so the result is false only when an existing file
        // could not be removed.
        return !file.exists() || file.delete();
    }
}
