/*
 * Animates the pull view's scroll from a start offset to a target over a set duration, reposting
 * itself every 8 ms and easing with a decelerating curve. While it runs, the view's
 * isAnimatingScroll flag is set, which makes the view's touch handlers consume every event.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollRunnable implements Runnable {

    private final Interpolator interpolator;
    private final int startY;
    private int currentY;
    private final int targetY;
    private final int distance;
    private final long duration;
    private boolean isRunning;
    private long startTime;
    final PullToRefreshBase pullView;

    public ScrollRunnable(PullToRefreshBase pullView, int startY, int endY, long duration) {
        this.pullView = pullView;
        this.currentY = -1;
        this.isRunning = true;
        this.startTime = -1;
        this.startY = startY;
        this.targetY = endY;
        this.duration = duration;
        // distance is negative when scrolling up toward 0. For example, -60 to 0 gives distance
        // -60.
        this.distance = this.startY - this.targetY;
        this.interpolator = new DecelerateInterpolator();
    }

    public void run() {
        if (duration <= 0) {
            // 时间为0时直接设置位移
            pullView.scrollTo(0, targetY);
            return;
        }

        pullView.isAnimatingScroll = true;

        long normalizedTime;
        // The first run only records the start time; movement begins on the next one.
        if (this.startTime == -1) {
            // 设置开始时间
            this.startTime = System.currentTimeMillis();
        } else {
            // 计算相对值正常化时间
            normalizedTime = (1000 * (System.currentTimeMillis() - this.startTime)) / this.duration;
            // Progress is in thousandths, clamped to 0..1000: 75 ms into 150 ms gives 500.
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            // At progress 1 the curve gives 1, so currentY equals startY - distance, the target,
            // and the loop ends. Example: -60 to 0 at half time gives 0.75, deltaY -45, currentY
            // -15.
            final int deltaY = Math.round((distance * interpolator.getInterpolation(normalizedTime / 1000f)));
            currentY = this.startY - deltaY;
            pullView.scrollTo(0, currentY);
        }

        // 如果还在运行且没达到目标位置，继续循环
        if (this.isRunning && targetY != currentY) {
            pullView.postDelayed(this, 8);
        } else {
            pullView.isAnimatingScroll = false;
        }
    }

    /**
     * Stops the loop and removes any pending post of this runnable.
     */
    public void cancel() {
        this.isRunning = false;
        pullView.removeCallbacks(this);
    }
}
