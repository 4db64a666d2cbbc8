/*
 * Lays out a title over an image from a SpotConfig on a white vertical layout. A cached image is
 * set at once. Otherwise the view registers with ExternalCacheManager and fills itself when that
 * URL loads, unregistering on load, failure or cancel. A click sends the click event and then
 * opens the click URL.
 */
package net.sellelin.niofile.spot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.ads.BrowserLauncher;
import net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;

/**
 * Shows a spot ad: its title and its image, which comes through the image cache. A click reports
 * the ad's event and opens its click URL.
 */
class SpotView extends LinearLayout implements BitmapListener {
    /** The stat type of a click on a spot ad. */
    private static final int CLICK_EVENT = 2;

    private final SpotConfig config;
    private final ImageView image;

    SpotView(Context context, final SpotConfig config) {
        super(context);
        this.config = config;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(config.title);
        title.setTextColor(Color.BLACK);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Adjusted bounds with FIT_CENTER keep the image's aspect ratio within the full width.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ExternalCacheManager cache = ExternalCacheManager.getInstance(context);
        Bitmap bitmap = cache.getBitmap(config.imageUrl);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            // The only route to a later image. The cache reports every URL to its listeners, so
            // each callback checks the URL.
            cache.addListener(this);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRequests.sendAdEvent(getContext(), config, CLICK_EVENT);
                BrowserLauncher.openUrl(getContext(), config.clickUrl);
            }
        });
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Other ads' URLs are ignored. Only a match sets the image and unregisters, after which
        // the view stops hearing the cache.
        if (config.imageUrl.equals(url)) {
            image.setImageBitmap(bitmap);
            ExternalCacheManager.getInstance(getContext()).removeListener(this);
        }
    }

    @Override
    public void onBitmapFailed(String url) {
        if (config.imageUrl.equals(url)) {
            // On failure the image stays empty and only the title shows.
            ExternalCacheManager.getInstance(getContext()).removeListener(this);
        }
    }

    @Override
    public void onBitmapCancelled(String url) {
        // A cancel is treated like a failure: the view unregisters and the image stays empty.
        onBitmapFailed(url);
    }
}
