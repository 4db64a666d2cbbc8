/*
 * One-shot layout listener: on the next global layout of the owner's root view it unregisters
 * itself and sets a shape drawable, built from this listener, as that view's background.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.graphics.drawable.ShapeDrawable;
import android.view.ViewTreeObserver;

class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final int position;
    final AdTouchHost owner;

    BackgroundLayoutListener(AdTouchHost owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removing itself first means later layout passes do not rebuild and replace the
        // background.
        owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BackgroundShape shape = new BackgroundShape(this);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        owner.rootView.setBackgroundDrawable(drawable);
    }
}
