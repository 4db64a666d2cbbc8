/*
 * Opens a URL with ACTION_VIEW in a new task, preferring the app the system would choose by
 * default.
 */
package net.sellelin.niofile.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class BrowserLauncher {
    public static boolean openUrl(Context ctx, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With no default handler set, resolveActivity returns the system chooser, so the
            // intent is sent unpinned and the user picks an app. Otherwise the intent is pinned to
            // the resolved activity. A null resolution or any failure to start returns false.
            ResolveInfo info = ctx.getPackageManager().resolveActivity(i, 0);
            if (info.activityInfo.packageName.equals("android") || info.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                Intent plainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                plainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(plainIntent);
                return true;
            }
            Intent directIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            directIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            directIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            ctx.startActivity(directIntent);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
