/*
 * Gesture actions a touch host can report: dismiss, open, long press, single and double tap.
 */
package net.sellelin.niofile.libs.adsbase.touch;

public interface GestureCallbacks {

    void onDismiss();

    void onOpen();

    void onLongPress();

    void onSingleTap();

    void onDoubleTap();
}
