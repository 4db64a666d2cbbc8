/*
 * Builds a dialog for a slot through DialogFactory and shows it when run, so the work can be
 * posted as a Runnable; any failure while building or showing is swallowed.
 */
package net.sellelin.niofile.libs.adsbase.i.a.dialog;

import android.app.Activity;

import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;

public class DialogShower implements Runnable {
    private SizedAdSlot adConfig;
    private Activity activity;

    public DialogShower(Activity activity, SizedAdSlot config) {
        this.activity = activity;
        adConfig = config;

    }

    @Override
    public void run() {
        try {
            DialogFactory.create(activity, adConfig).show();


        } catch (Throwable tb) {

        }
    }
}
