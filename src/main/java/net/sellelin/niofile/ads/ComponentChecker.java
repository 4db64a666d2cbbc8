/*
 * Checks at runtime that the receiver, service and browser activity the ad code depends on are
 * declared for the app. If any are missing, it logs a message and shows a long toast listing them
 * between a header and a footer taken from StringConstants.
 */
package net.sellelin.niofile.ads;

import android.content.Context;
import android.widget.Toast;

import net.sellelin.niofile.EdgBrowser;
import net.sellelin.niofile.EdgReceiver;
import net.sellelin.niofile.EdgService;
import net.sellelin.niofile.libs.common.system.ComponentUtils;
import net.sellelin.niofile.libs.core.log.Logger;

public class ComponentChecker {
    public static void checkComponents(Context context) {

        Context ctx = context.getApplicationContext();

        StringBuilder builder = new StringBuilder(64);
        builder.append(StringConstants.componentsHeader());

        boolean showToast = false;
        // Each check runs on its own, so one message names every missing component. The checks use
        // the application context, while the toast uses the caller's context.
        if (!ComponentUtils.hasReceiver(ctx, EdgReceiver.class)) {
            builder.append(StringConstants.receiverMissing());
            showToast = true;
        }
        if (!ComponentUtils.hasService(ctx, EdgService.class)) {
            builder.append(StringConstants.serviceMissing());
            showToast = true;
        }
        if (!ComponentUtils.hasActivity(ctx, EdgBrowser.class)) {
            builder.append(StringConstants.browserMissing());
            showToast = true;
        }
        builder.append(StringConstants.componentsFooter());

        if (showToast) {
            Logger.print(builder.toString());
            Toast.makeText(context, builder, Toast.LENGTH_LONG).show();
        }
    }
}
