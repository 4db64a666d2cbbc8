/*
 * Lays out a horizontal row inside the frame: a single-line title that takes all the free width,
 * and a close button at the end. The touch and layout listeners receive the host itself and read
 * its package-private fields, so those fields are assigned before any listener is attached.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sellelin.niofile.libs.common.util.DensityUtils;

/**
 * The title bar over an ad page: the title, where taps go to primaryTouch (mode 2), the rest of
 * the bar, where taps go to secondaryTouch (mode 3), and a close button that calls onDismiss.
 */
public class AdTouchHost extends FrameLayout implements View.OnClickListener {
    final LinearLayout rootView;
    final GestureDetector primaryTouch;
    final GestureDetector secondaryTouch;
    final GestureCallbacks callbacks;
    private final Button closeButton;

    public AdTouchHost(Context context, String title, GestureCallbacks callbacks, boolean disableClose) {
        super(context);
        this.callbacks = callbacks;
        primaryTouch = new GestureDetector(context, new TapGestureListener(this, 2));
        secondaryTouch = new GestureDetector(context, new TapGestureListener(this, 3));

        // 6 dp is converted to pixels once and used for all four sides.
        int padding = DensityUtils.dpToPx(context, 6);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);
        // Touches on the bar itself go to SecondaryTouchListener. The layout listener added next,
        // with position 0, makes BackgroundShape draw its line along the bar's bottom edge.
        rootView.setOnTouchListener(new SecondaryTouchListener(this));
        // The background is drawn once the bar has its size.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener(this, 0));
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setOnTouchListener(new PrimaryTouchListener(this));
        // Width 0 with weight 1 lets the title fill whatever the button leaves, so a long
        // single-line title is cut off instead of pushing the button out.
        rootView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(this);
        if (disableClose) {
            // GONE, unlike INVISIBLE, also frees the button's space for the title.
            closeButton.setVisibility(GONE);
        }
        rootView.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // callbacks may be null, in which case the click does nothing.
        if (callbacks != null) {
            callbacks.onDismiss();
        }
    }
}
