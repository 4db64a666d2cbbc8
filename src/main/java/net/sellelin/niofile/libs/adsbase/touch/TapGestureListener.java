/*
 * Gesture listener that turns confirmed single taps and double taps into the owner's callbacks
 * according to a mode fixed at construction. Mode 2 reports single tap and double tap, mode 3
 * reports open and long press, and any other mode reports nothing. Every other gesture just defers
 * to the default behaviour. Callbacks are skipped when the owner has none set, and any exception
 * they throw is swallowed.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final AdTouchHost owner;
    private float downX = 0f, downY = 0f, upX = 0f, upY = 0f;
    /**
     * Chooses which callbacks fire; values other than 2 and 3 leave both tap handlers silent.
     */
    private int mode;

    public TapGestureListener(AdTouchHost owner, int mode)
    {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        if (owner.callbacks != null)
        {
            try
            {
                switch (mode)
                {
                    case 2:
                        owner.callbacks.onSingleTap();
                        break;

                    case 3:
                        owner.callbacks.onOpen();
                        break;
                }
            }
            catch (Throwable t)
            {
            }

        }
        // The default result is returned whether or not a callback ran.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return super.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        super.onShowPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        // Down and up points persist across calls and start at 0,0. Only the up event of the
        // second tap is checked, once its own up point is stored.
        switch (e.getAction())
        {
            // Move and cancel events change no stored point.
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = e.getX();
                upY = e.getY();
                break;
        }

        // Only react when the second tap lands close to where it started
        if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - upX) < 25.0f && Math.abs(downY - upY) < 25.0f)
        {
            // Reached, for example, with down at (100, 200) and up at (110, 220): the differences
            // of 10 and 20 are both under 25 pixels.
            if (owner.callbacks != null)
            {
                try
                {
                    switch (mode)
                    {
                        case 2:
                            owner.callbacks.onDoubleTap();
                            break;

                        case 3:
                            owner.callbacks.onLongPress();
                            break;
                    }
                }
                catch (Throwable t)
                {
                }
            }
        }

        // The double-tap event is reported as not consumed, even when a callback ran.
        return false;
    }
}
