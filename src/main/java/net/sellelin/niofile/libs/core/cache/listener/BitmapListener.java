/*
 * Each callback carries the url its load was for, so one listener can serve several loads.
 */
package net.sellelin.niofile.libs.core.cache.listener;

import android.graphics.Bitmap;

/**
 * Told when an image that a bitmap cache loads for a url arrives, fails or is cancelled.
 */
public interface BitmapListener {

    void onBitmapLoaded(String url, Bitmap bitmap);

    void onBitmapFailed(String url);

    void onBitmapCancelled(String url);
}
