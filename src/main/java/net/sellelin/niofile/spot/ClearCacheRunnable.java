/*
 * Clears the manager's stored spot response and cached data, but only when FileUtil reports the
 * cache as expired.
 */
package net.sellelin.niofile.spot;

import net.sellelin.niofile.ads.FileUtil;

class ClearCacheRunnable implements Runnable {
    final SpotManager manager;

    ClearCacheRunnable(SpotManager spotManager) {
        this.manager = spotManager;
    }

    @Override
    public void run() {
        if (FileUtil.isCacheExpired()) {
            manager.spotResponse = null;
            manager.cachedData = null;
        }
    }
}
