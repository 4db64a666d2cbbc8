/*
 * Sets the loading percentage from the time elapsed since the owning task's first update, eased by
 * DecelerateInterpolator over ten seconds.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import net.sellelin.niofile.libs.adsbase.res.AdStrings;

class ProgressUpdater implements Runnable {
    final ProgressTask task;

    ProgressUpdater(ProgressTask progressTask) {
        this.task = progressTask;
    }

    @Override
    public void run() {
        if (this.task.startTime == -1) {
            this.task.startTime = System.currentTimeMillis();
        }
        long elapsed = System.currentTimeMillis() - this.task.startTime;
        // After ten seconds it returns without touching the text, so the last value stays until
        // stopProgress hides the view.
        if (elapsed >= 10000) {
            return;
        }
        // Eased progress over ten seconds, capped at 99%
        int percent = Math.round(100.0f * this.task.interpolator.getInterpolation(elapsed / 10000.0f));
        // The default decelerate curve is 1 − (1 − t)² with t = elapsed / 10000, so 5000 ms gives
        // 75%; 9990 ms rounds to 100, which this check lowers to 99.
        if (percent > 99) {
            percent = 99;
        }
        if (this.task.owner.progressView != null) {
            this.task.owner.progressView.setText(AdStrings.getLoadingText() + " " + percent + "%");
        }
    }
}
