/*
 * Starts the system's wireless settings screen.
 */
package net.sellelin.niofile.libs.core.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings, so a page that failed to load can be tried again.
 */
public class ExternalLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK is required when context is not an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
