/*
 * Pairs a view animation runner for one host view with a single animation that is built once, and
 * plays that animation each time start is called.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import net.sellelin.niofile.libs.common.anim.AnimationFactory;
import net.sellelin.niofile.libs.common.widget.ViewAnimationRunner;

public class FadeAnimator {

    private ViewAnimationRunner animator;
    private Animation animation;

    private FadeAnimator(Context context, View hostview, int frameMs, Animation animation) {
        animator = new ViewAnimationRunner(context, hostview, frameMs);
        this.animation = animation;
    }

    public static FadeAnimator create(Context context, View mainview, int duration) {
        // The runner gets a 17 ms frame step; 420 and 230 are passed to the factory as given,
        // along with the caller's duration.
        return new FadeAnimator(context, mainview, 17, AnimationFactory.create(context, 420, duration, 230));
    }

    public void start() {
        // Any error from playing is swallowed, so start never throws to its caller.
        try {
            animator.play(animation);
        } catch (Throwable t) {
        }
    }

}
