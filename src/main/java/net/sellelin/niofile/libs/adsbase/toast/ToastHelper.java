/*
 * Creates toasts on the application context. Both methods show the toast at once and return it, so
 * the caller can cancel it.
 */
package net.sellelin.niofile.libs.adsbase.toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the SDK's toasts: plain text on a dark box, at a given gravity or at most a given width.
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public Toast showWithGravity(String text, int duration, int yOffset, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        // The x offset is fixed at 0, and yOffset moves the toast away from the edge that gravity
        // picks.
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
        return toast;
    }

    /**
     * A width of 0 or less leaves the text's width free.
     */
    public Toast showWithWidth(String text, int duration, int maxWidth) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // ARGB, so 0xCC gives dark grey at about 80% opacity. The padding below is in raw pixels,
        // not dp.
        view.setBackgroundColor(0xCC333333);
        view.setPadding(24, 16, 24, 16);
        if (maxWidth > 0) {
            view.setMaxWidth(maxWidth);
        }
        // A Toast made with new has no view of its own, so one must be set before show.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
        return toast;
    }
}
