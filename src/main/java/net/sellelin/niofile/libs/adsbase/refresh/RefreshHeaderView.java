/*
 * Draws the pull-to-refresh header in code: an arrow and a loading icon share one 40 dp spot at
 * the top center, with a status line below. Each state hook shows at most one icon: the arrow
 * flips up when a release would refresh and turns back down when the pull falls short again, and
 * the loading icon spins while refreshing. Setup and every hook sit in catch-all blocks with null
 * checks, so a failure while building leaves the header partly empty instead of throwing.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.adsbase.resources.AdsSettings;
import net.sellelin.niofile.libs.common.system.BitmapLoader;
import net.sellelin.niofile.libs.common.util.DensityUtils;

public class RefreshHeaderView extends BaseRefreshHeader {

    private ImageView arrowView;
    private ImageView loadingView;
    private TextView statusText;
    private Animation rotateUp;
    private Animation rotateDown;
    private Animation rotateLoop;

    public RefreshHeaderView(Context context) {
        super(context);
        // The base class calls no hook here, so the header starts in RESET with the arrow shown
        // and no status text until the first state change.
        initAnimations();
        initViews(context);
    }

    private void initViews(Context context) {
        try {
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 5 dp top and 8 dp bottom padding set below count in the header's measured
            // height, which PullToRefreshBase uses both to hide the header and as the release
            // threshold.
            this.setLayoutParams(containerParams);
            // 上下留白
            this.setPadding(
                    0,
                    DensityUtils.dpToPx(context, 5),
                    0,
                    DensityUtils.dpToPx(context, 8));

            // 箭头
            arrowView = new ImageView(context);
            // The ids 2, 3 and 4 give RelativeLayout rules something to anchor to.
            arrowView.setId(2);
            arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // If decoding or any later step throws, the rest of the setup is skipped and fields
            // not yet assigned stay null, which the hooks check for.
            arrowView.setImageBitmap(BitmapLoader.decode(AdsSettings.getArrowImage()));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40));
            arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.addView(arrowView, arrowParams);

            // 加载中图标
            loadingView = new ImageView(context);
            loadingView.setId(3);
            // Hidden at first to match the RESET look; it covers the same spot as the arrow.
            loadingView.setVisibility(INVISIBLE);
            loadingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadingView.setImageBitmap(BitmapLoader.decode(AdsSettings.getLoadingImage()));
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40));
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.addView(loadingView, loadingParams);

            // 状态文本
            statusText = new TextView(context);
            statusText.setId(4);
            statusText.setGravity(Gravity.CENTER);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            statusText.setTextColor(Color.parseColor("#999999"));
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statusParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The second BELOW rule replaces the first, so the text sits under the loading icon;
            // both icons have the same size and place, so the position is the same either way.
            statusParams.addRule(RelativeLayout.BELOW, 2);
            statusParams.addRule(RelativeLayout.BELOW, 3);
            this.addView(statusText, statusParams);
        } catch (Throwable ignored) {
        }
    }

    private void initAnimations() {
        try {
            // Turns the arrow half round in 150 ms; fillAfter keeps it flipped afterwards.
            rotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateUp.setDuration(150);
            rotateUp.setFillAfter(true);

            // Starts from -180, the same pose as the 180 where rotateUp stopped, and ends upright.
            rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateDown.setDuration(150);
            rotateDown.setFillAfter(true);

            // One turn per second at constant speed, repeated Integer.MAX_VALUE times, so it keeps
            // spinning until cleared.
            rotateLoop = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateLoop.setDuration(1000);
            rotateLoop.setRepeatMode(Animation.RESTART);
            rotateLoop.setRepeatCount(Integer.MAX_VALUE);
            rotateLoop.setInterpolator(new LinearInterpolator());
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onReset() {
        try {
            // clearAnimation drops any kept flip, so the arrow is upright again.
            if (null != arrowView) {
                arrowView.clearAnimation();
                arrowView.setVisibility(VISIBLE);
            }
            if (null != loadingView) {
                loadingView.clearAnimation();
                loadingView.setVisibility(INVISIBLE);
            }
            setStatusText(AdStrings.getPullToRefreshText(), false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onPullToRefresh() {
        try {
            if (null != arrowView) {
                arrowView.setVisibility(VISIBLE);
                arrowView.clearAnimation();
                // Turns back down only when coming from release-to-refresh, where the arrow was
                // left flipped; from RESET it is already upright.
                if (RefreshState.RELEASE_TO_REFRESH == getPreState()) {
                    arrowView.startAnimation(rotateDown);
                }
            }
            if (null != loadingView) {
                loadingView.clearAnimation();
                loadingView.setVisibility(INVISIBLE);
            }
            setStatusText(AdStrings.getPullToRefreshText(), false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onReleaseToRefresh() {
        try {
            if (null != arrowView) {
                arrowView.clearAnimation();
                // Visibility is left as it was; coming from pull-to-refresh the arrow is already
                // shown.
                arrowView.startAnimation(rotateUp);
            }
            if (null != loadingView) {
                loadingView.clearAnimation();
                loadingView.setVisibility(INVISIBLE);
            }
            setStatusText(AdStrings.getReleaseToRefreshText(), false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onRefreshing() {
        try {
            if (null != arrowView) {
                arrowView.clearAnimation();
                arrowView.setVisibility(INVISIBLE);
            }
            if (null != loadingView) {
                // The spinner stands in for the arrow until another hook clears it and hides it.
                loadingView.setVisibility(VISIBLE);
                loadingView.startAnimation(rotateLoop);
            }
            setStatusText(AdStrings.getRefreshingText(), true);
        } catch (Throwable ignored) {
        }
    }

    private void setStatusText(String text, boolean animated) {
        if (null != statusText) {
            statusText.setText(text);
        }
    }
}
