/*
 * Registers a single EdgReceiver for package-added broadcasts on the application context.
 * Registration is skipped for a null context, when ComponentUtils already reports the receiver as
 * registered, or when the static field already holds one. Synchronization keeps concurrent callers
 * from registering twice.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.sellelin.niofile.EdgReceiver;
import net.sellelin.niofile.libs.common.system.ComponentUtils;

public class PackageReceiverRegistrar {
	private static EdgReceiver receiver;
	public synchronized static void registerPackageReceiver(Context ctx) {
		try {
			if (ctx == null) {
				return;
			}
			ctx = ctx.getApplicationContext();
			if (ctx == null) {
				return;
			}
			if (ComponentUtils.isReceiverRegistered(ctx, EdgReceiver.class)) {
				return;
			}
			if (receiver != null) {
				return;
			}
			EdgReceiver pr = new EdgReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			// Package-added broadcasts carry package: data URIs, and a filter without this scheme
			// would not match them.
			filter.addDataScheme("package");
			ctx.registerReceiver(pr, filter);
			receiver = pr;
		} catch (Throwable e) {
		}
	}

}
