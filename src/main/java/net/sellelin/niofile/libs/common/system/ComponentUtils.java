/*
 * Each has-check looks the component up by class in the host package and turns
 * NameNotFoundException into false, so an undeclared class answers false instead of throwing.
 * isReceiverRegistered instead asks which receivers would get a package-added broadcast for this
 * package, and matches them by class name.
 */
package net.sellelin.niofile.libs.common.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Asks the package manager whether the host app's manifest declares a component.
 */
public class ComponentUtils {

    public static boolean hasActivity(Context ctx, Class cls) {
        try {
            ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, cls), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasService(Context ctx, Class cls) {
        try {
            ctx.getPackageManager().getServiceInfo(new ComponentName(ctx, cls), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasReceiver(Context ctx, Class cls) {
        try {
            ctx.getPackageManager().getReceiverInfo(new ComponentName(ctx, cls), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the receiver is declared in the manifest for package-added broadcasts, so it
     * needs no registration at run time.
     */
    public static boolean isReceiverRegistered(Context ctx, Class cls) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED);
        // Tying the intent to the host package and its own package: data means only this app's
        // receivers, with a matching data filter, are returned.
        intent.setPackage(ctx.getPackageName());
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        for (ResolveInfo ri : ctx.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // Fully qualified names are compared, so the class must be the declared receiver
            // itself, not a subclass.
            if (cls.getName().equals(ri.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }
}
