/*
 * Timer task whose run, on the Timer's own thread, posts a ProgressUpdater to TaskRunner, which
 * does the view update.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.view.animation.DecelerateInterpolator;

import java.util.TimerTask;

import net.sellelin.niofile.libs.core.util.TaskRunner;

final class ProgressTask extends TimerTask {
    /**
     * -1 marks that no update has run yet; the first ProgressUpdater replaces it with the current
     * time.
     */
    long startTime = -1;
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    final AdWebContainer owner;

    public ProgressTask(AdWebContainer adWebContainer) {
        this.owner = adWebContainer;
    }

    @Override
    public void run() {
        TaskRunner.getInstance().post(new ProgressUpdater(this));
    }
}
