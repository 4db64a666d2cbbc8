/*
 * Runnable that builds a new AppProcessReporter on its stored context and calls refresh;
 * ExpScheduler runs it every second.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;

final class ExpRefreshTask implements Runnable {
    final Context context;

    ExpRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new AppProcessReporter(context).refresh();
    }
}
