/*
 * Runs its cycle on a private Timer thread. Each tick requests a banner, writes the reply into the
 * BannerData that BannerManager keeps under this banner's id, and schedules the next tick. Drawing
 * and listener calls move to the main thread through BannerHandler or a posted Runnable. loadImage
 * waits on the image cache's listener before calling showBanner. Cancelling the Timer when the
 * view detaches ends the chain.
 */
package net.sellelin.niofile.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.ads.BrowserLauncher;
import net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager;
import net.sellelin.niofile.libs.adsbase.touch.AdEvents;
import net.sellelin.niofile.libs.common.util.DensityUtils;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;
import net.sellelin.niofile.libs.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * A banner of one size: the view a host app adds to its layout. Its timer runs the first load at
 * once and then a refresh each time the banner's refresh interval (seconds) has passed; the
 * handler shows what was loaded, an image banner once its image is in the image cache. A click
 * opens the banner's link and reports the click.
 */
public class BannerController extends FrameLayout implements View.OnClickListener {
    /** The stat type a click is reported with. */
    private static final int CLICK_EVENT = 2;
    /**
     * A process-wide counter: the first banner gets id 1 and the next gets 2, so each controller
     * has its own BannerData entry.
     */
    private static int lastId = 0;

    int state = 0;
    final int bannerId;
    private final AdSize size;
    /**
     * Its thread runs requestBanner, so nothing in requestBanner touches views directly.
     */
    private final Timer timer = new Timer();
    private final BannerHandler handler;
    private final TextView textView;
    private final ImageView imageView;
    private AdEvents listener;

    public BannerController(Context context, AdSize size) {
        super(context);
        this.size = size;
        bannerId = ++lastId;
        handler = new BannerHandler(this);
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, size.getAdWidth()),
                DensityUtils.dpToPx(context, size.getAdHeight())));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Both children start GONE, and showBanner makes exactly one of them VISIBLE.
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A delay of 0 runs the first tick at once on the Timer thread.
        timer.schedule(new RefreshTask(this), 0);
    }

    /**
     * The listener hears when a banner is shown (onAdLoaded), could not be had (onAdFailed) or is
     * clicked (onAdClicked), on the main thread.
     */
    public void setAdListener(AdEvents listener) {
        this.listener = listener;
    }

    /** The first load; once it succeeds, later ticks refresh. */
    void loadBanner() {
        if (requestBanner()) {
            state = 1;
        }
    }

    void refreshBanner() {
        requestBanner();
    }

    /**
     * Asks for a banner of this size and fills the banner's data, then has the handler show it. A
     * failed request leaves the data as it was and tells the listener. Either way the next tick
     * comes after the refresh interval.
     */
    private boolean requestBanner() {
        JSONObject json = JsonUtil.parse(AdRequests.requestBanner(getContext(), size));
        BannerData data = BannerManager.getBannerObject(bannerId);
        // A missing status reads as -1, so any reply without status 0 counts as a failure.
        boolean loaded = JsonUtil.getInt(json, "status", -1) == 0;
        if (loaded) {
            data.setBannerType(JsonUtil.getInt(json, "type", 0));
            data.setTitle(JsonUtil.getString(json, "title", ""));
            data.setText(JsonUtil.getString(json, "text", ""));
            data.setLink(JsonUtil.getString(json, "link", ""));
            data.setIconUrl(JsonUtil.getString(json, "iconUrl", ""));
            data.setPackageName(JsonUtil.getString(json, "packageName", ""));
            data.setImageUrl(JsonUtil.getString(json, "imageUrl", ""));
            // A missing refresh value defaults to 30 seconds, which puts the next tick 30,000 ms
            // away.
            data.setRefreshInterval(JsonUtil.getInt(json, "refresh", 30));
            // The click report reads these two
            data.url = data.getLink();
            data.name = JsonUtil.getString(json, "name", "");
            // Message 1 hands the filled data to BannerHandler for display on its thread.
            handler.sendEmptyMessage(1);
        } else {
            // Posted so that onAdFailed reaches the listener on the handler's thread, not the
            // Timer's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFailed();
                }
            });
        }
        try {
            // The delay uses whatever interval the data holds. After a failure that is the last
            // successful reply's value; a refresh of 45, for example, gives 45,000 ms.
            timer.schedule(new RefreshTask(this), data.getRefreshInterval() * 1000L);
        } catch (IllegalStateException cancelled) {
            // The banner has left its window
        }
        // Only loadBanner uses the result; refreshBanner ignores it.
        return loaded;
    }

    /**
     * Shows the banner's image when the image cache holds it, else its text.
     */
    void showBanner(BannerData data) {
        Bitmap bitmap = ExternalCacheManager.getInstance(getContext()).peekBitmap(data.getImageUrl());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        } else {
            textView.setText(data.getText());
            textView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        }
        // The click listener is set only once a banner has been shown, so taps before that do
        // nothing.
        setOnClickListener(this);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    void showFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Shows the banner once the image cache has its image; a failed or cancelled image load tells
     * the listener.
     */
    static void loadImage(final BannerController owner, final BannerData data) {
        final String url = data.getImageUrl();
        final ExternalCacheManager cache = ExternalCacheManager.getInstance(owner.getContext());
        // An image already in the cache is shown at once, without registering a listener.
        if (cache.getBitmap(url) != null) {
            owner.showBanner(data);
            return;
        }
        // Each callback checks its own URL because the listener can hear about other images. It
        // then removes itself, so showBanner or showFailed fires only once.
        cache.addListener(new BitmapListener() {
            @Override
            public void onBitmapLoaded(String loaded, Bitmap bitmap) {
                if (url.equals(loaded)) {
                    cache.removeListener(this);
                    owner.showBanner(data);
                }
            }

            @Override
            public void onBitmapFailed(String failed) {
                if (url.equals(failed)) {
                    cache.removeListener(this);
                    owner.showFailed();
                }
            }

            @Override
            public void onBitmapCancelled(String cancelled) {
                // A cancelled load ends the same way as a failed one.
                onBitmapFailed(cancelled);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reads the data at click time, so a click after a refresh opens the newest link.
        BannerData data = BannerManager.getBannerObject(bannerId);
        BrowserLauncher.openUrl(getContext(), data.getLink());
        // Reports with type 2. requestBanner set data.url and data.name for this report.
        AdRequests.sendAdEvent(getContext(), data, CLICK_EVENT);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /** A banner taken out of its layout stops refreshing. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending ticks. A tick that is already running then cannot reschedule, and
        // requestBanner catches the resulting IllegalStateException.
        timer.cancel();
    }
}
