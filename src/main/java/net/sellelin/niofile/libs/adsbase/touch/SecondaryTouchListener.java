/*
 * Touch listener that hands every event on this view to the owner's secondaryTouch handler.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.view.MotionEvent;
import android.view.View;

class SecondaryTouchListener implements View.OnTouchListener
{

    final AdTouchHost owner;

    SecondaryTouchListener(AdTouchHost owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        owner.secondaryTouch.onTouchEvent(event);
        // Consuming the down event keeps the later move and up events of the gesture coming to
        // this view.
        return true;
    }
}
