/*
 * Creates AdDialog instances for a slot, each wired to a fresh JsCallback for the activity and the
 * platform's translucent no-title theme. The only behaviour added over AdDialog is the swipe speed
 * test.
 */
package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.app.Activity;
import android.content.Context;

import net.sellelin.niofile.libs.adsbase.js.base.json.JsCallback;
import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;

/**
 * Builds the dialog that shows a slot's page over an activity, on a translucent window that
 * AdDialog sizes itself.
 */
public class DialogFactory {

    public static AdDialog create(Activity activity, SizedAdSlot slot) {
        return new PageDialog(activity, slot, new JsCallback(activity), android.R.style.Theme_Translucent_NoTitleBar);
    }

    private static class PageDialog extends AdDialog {

        PageDialog(Context context, SizedAdSlot config, JsCallback callback, int theme) {
            super(context, config, callback, theme);
        }

        /**
         * True when moving x pixels in the given milliseconds reaches the speed v, in pixels per
         * second.
         */
        @Override
        public boolean checkThreshold(int milliseconds, int x, float v) {
            // For example, 300 px in 200 ms is 1500 px/s, which passes a v of 1000. A zero or
            // negative duration never passes, which also avoids dividing by zero.
            return milliseconds > 0 && Math.abs(x) * 1000f / milliseconds >= v;
        }
    }
}
