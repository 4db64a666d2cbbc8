/*
 * Touch listener that hands every event on this view to the owner's primaryTouch handler.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.view.MotionEvent;
import android.view.View;

class PrimaryTouchListener implements View.OnTouchListener
{

    final AdTouchHost owner;

    PrimaryTouchListener(AdTouchHost owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        owner.primaryTouch.onTouchEvent(event);
        // Consuming the down event keeps the later move and up events of the gesture coming to
        // this view.
        return true;
    }
}
