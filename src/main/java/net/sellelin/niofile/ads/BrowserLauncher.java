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
            ResolveInfo info = ctx.getPackageManager().resolveActivity(i, 0);
            // If the resolved target is the system resolver or the "android" package, no single
            // handler exists. A plain intent is then sent so the chooser appears; otherwise the
            // resolved activity is started directly.
            if (info.activityInfo.packageName.equals("android") || info.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK allows starting from a non-Activity context.
                j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(j);
                return true;
            }
            Intent k = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            k.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            k.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            ctx.startActivity(k);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
