/*
 * Supplies the dialog's inner layout and, after each normal RelativeLayout layout pass, asks the
 * owning AdDialog to check whether its window size must change.
 */
package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RelativeLayout;

class ContentLayout extends RelativeLayout {
    private AdDialog dialog;

    ContentLayout(Context context, AdDialog dlg) {
        super(context);
        dialog = dlg;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the children are placed before updateSize may change the window
        // attributes.
        super.onLayout(changed, l, t, r, b);
        dialog.updateSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
