/*
 * A timer callback that fails the splash if it has not been shown by the time the timer fires. It
 * logs, then calls showFail unless the splash has already finished.
 */
package net.sellelin.niofile.spot;

import java.util.TimerTask;

import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.core.log.Logger;

class SplashTimeoutTask extends TimerTask {
    final SpotManager manager;

    SplashTimeoutTask(SpotManager spotManager) {
        this.manager = spotManager;
    }

    @Override
    public void run() {
        try {
            if ((this.manager.splash != null) && (!this.manager.splash.checkSplashShow())) { //show fail
                Logger.d(StringConstants.splashTimeoutLog());
                if(!manager.splash.finished) {
                    this.manager.splash.showFail();
                }
            }
        } catch (Exception e) {
            // Any exception is printed rather than thrown, so the Timer's thread is not ended by
            // it.
            e.printStackTrace();
        }
    }


}
