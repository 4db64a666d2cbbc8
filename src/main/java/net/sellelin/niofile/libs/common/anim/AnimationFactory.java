/*
 * Turns the 0-255 alpha into the 0-1 fraction AlphaAnimation expects, so 255 gives full opacity
 * and 128 about 0.5, and eases out with deceleration.
 */
package net.sellelin.niofile.libs.common.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds a fade-in that waits delayMs, then takes durationMs to reach alpha (0-255).
 */
public class AnimationFactory {

    public static Animation create(Context context, int delayMs, int durationMs, int alpha) {
        Animation animation = new AlphaAnimation(0f, alpha / 255f);
        animation.setStartOffset(delayMs);
        animation.setDuration(durationMs);
        // Without fill-after, the view would drop back to its starting alpha when the animation
        // ends.
        animation.setFillAfter(true);
        animation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        return animation;
    }
}
