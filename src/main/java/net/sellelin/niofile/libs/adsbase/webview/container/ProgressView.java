/*
 * A gray TextView whose text, the percentage, is set by whoever shows it; it keeps no state of its
 * own.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The loading percentage shown over the page while it loads.
 */
public class ProgressView extends TextView {

    public ProgressView(Context context) {
        super(context);
        setTextColor(Color.GRAY);
    }
}
