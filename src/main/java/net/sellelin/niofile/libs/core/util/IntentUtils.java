/*
 * Builds and fires intents that launch a package or view a URL, and clears a package's
 * notification. launchPackage relies on createLaunchIntent and returns false, rather than
 * throwing, when the app has no launcher entry.
 */
package net.sellelin.niofile.libs.core.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to open installed apps and links.
 */
public class IntentUtils {

    /**
     * The app's launch intent, or null when it has none.
     */
    public static Intent createLaunchIntent(Context ctx, String packageName) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the intent start from any context, not only an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static boolean launchPackage(Context ctx, String packageName) {
        Intent intent = createLaunchIntent(ctx, packageName);
        if (intent == null) {
            return false;
        }
        ctx.startActivity(intent);
        return true;
    }

    public static void startIntentByUrl(Context ctx, String url, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The caller's flags are added as given. From a non-activity context they must include
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(flags);
        ctx.startActivity(intent);
    }

    /**
     * Cancels the notification posted for the package, whose id is the package name's hash.
     */
    public static void cancelPackageIntent(Context ctx, String packageName) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // This cancels with the tag-less id, so it matches only a notification posted without a
        // tag under that same hash.
        nm.cancel(packageName.hashCode());
    }
}
