/*
 * Reads the SDK's identifiers and server address from the host manifest's meta-data, plus the
 * host's version code. Every identifier goes through getMetaData, which returns null for a missing
 * entry or any lookup failure, so callers must handle null.
 */
package net.sellelin.niofile.libs.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK's settings from the host app's manifest meta-data.
 */
public class AppIdProvider {
    public static final String APP_ID = "niofile.app_id";
    public static final String APP_KEY = "niofile.app_key";
    public static final String WECHAT_APP_ID = "niofile.wechat_app_id";
    public static final String SERVER = "niofile.server";

    public static String getAppId(Context ctx) {
        return getMetaData(ctx, APP_ID);
    }

    public static String getAppKey(Context ctx) {
        return getMetaData(ctx, APP_KEY);
    }

    public static String getWeChatAppId(Context ctx) {
        return getMetaData(ctx, WECHAT_APP_ID);
    }

    /**
     * The ad server's address, ending with '/'.
     */
    public static String getServerUrl(Context ctx) {
        String url = getMetaData(ctx, SERVER);
        // Adds a slash only when one is missing: "host/api" becomes "host/api/", while "host/api/"
        // and null are returned unchanged.
        return url == null || url.endsWith("/") ? url : url + "/";
    }

    /**
     * The host app's version code, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context ctx) {
        try {
            // Any failure gives 0, so 0 cannot be told apart from a real version code of 0.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            return 0;
        }
    }

    static String getMetaData(Context ctx, String name) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta == null || meta.get(name) == null) {
                return null;
            }
            // String.valueOf makes numeric meta-data work too. An id written as digits is read by
            // Android as an Integer, and this returns its decimal text.
            return String.valueOf(meta.get(name));
        } catch (Throwable t) {
            return null;
        }
    }
}
