/*
 * Runnable that ends scheduling by calling ExpScheduler.stop with the context it was built with.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;

final class ExpCheckTask implements Runnable {
    final Context context;

    ExpCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ExpScheduler.stop(context);
    }
}
