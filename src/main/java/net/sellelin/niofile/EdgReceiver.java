/*
 * Turns a package-added broadcast into an InstallHandler for the added package and starts
 * EdgService with it.
 */
package net.sellelin.niofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.sellelin.niofile.libs.adsbase.download.notify.InstallHandler;

/**
 * Receives the system's package-added broadcasts and has EdgService run the install follow-up
 * for the added package.
 */
public class EdgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        Intent service = new Intent(context, EdgService.class);
        // For "package:com.example.game" the scheme-specific part is "com.example.game", which is
        // the package InstallHandler gets. EdgService later casts this extra to
        // SerializableAction.
        service.putExtra(EdgService.EXTRA_ACTION, new InstallHandler(intent.getData().getSchemeSpecificPart()));
        context.startService(service);
    }
}
