/*
 * Tracks one splash request: its target container, its listener, and two volatile flags read
 * across the main and timer threads. shown is set once the ad view is added, and finished once the
 * request has failed.
 */
package net.sellelin.niofile.spot;

import android.view.View;
import android.view.ViewGroup;

import net.sellelin.niofile.libs.core.util.TaskRunner;

/**
 * One splash ad a host asked for: where it goes and who hears when it fails. It is finished once
 * it has failed, so a late ad is not shown.
 */
class SpotSplash {
    final ViewGroup container;
    final SpotDialogListener listener;
    volatile boolean finished = false;
    private volatile boolean shown = false;

    SpotSplash(ViewGroup container, SpotDialogListener listener) {
        this.container = container;
        this.listener = listener;
    }

    boolean checkSplashShow() {
        return shown;
    }

    void show(ViewGroup parent, View adView) {
        // Changes the view tree, so it must run on the UI thread. The ad fills parent in both
        // directions.
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
    }

    /**
     * Ends the splash and tells the listener on the main thread (the timeout calls this from its
     * timer thread).
     */
    void showFail() {
        // Set before posting, so a late ad can see it at once instead of waiting for the callback.
        finished = true;
        // Posting moves the callback from the timer thread onto the main looper.
        TaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowFailed();
                }
            }
        });
    }
}
