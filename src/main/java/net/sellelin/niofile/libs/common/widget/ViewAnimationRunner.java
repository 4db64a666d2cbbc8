/*
 * play resets the animation to start now and posts the runner. Each run reads the animation's
 * state at the current time, copies only its alpha to the view, and posts itself again until
 * getTransformation reports the end.
 */
package net.sellelin.niofile.libs.common.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Steps an animation on the main thread, one frame every frameMs, and applies its alpha to the
 * view until it ends.
 */
public class ViewAnimationRunner implements Runnable {
    private final Handler handler;
    private final View view;
    private final int frameMs;
    private final Transformation transformation = new Transformation();
    private Animation animation;

    public ViewAnimationRunner(Context context, View view, int frameMs) {
        this.handler = new Handler(context.getMainLooper());
        this.view = view;
        this.frameMs = frameMs;
    }

    public void play(Animation animation) {
        // Drops any frame still queued, so a new animation replaces the running one instead of
        // both driving the same view.
        handler.removeCallbacks(this);
        this.animation = animation;
        animation.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        handler.post(this);
    }

    @Override
    public void run() {
        transformation.clear();
        boolean more = animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        view.setAlpha(transformation.getAlpha());
        if (more) {
            // The last frame's alpha has already been applied when this stops, so the view keeps
            // the end value.
            handler.postDelayed(this, frameMs);
        }
    }
}
