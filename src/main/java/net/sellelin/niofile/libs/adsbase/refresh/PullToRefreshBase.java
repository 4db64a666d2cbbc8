/*
 * Stacks a refresh header above a content view that a subclass makes, and lets the user drag the
 * content down to reveal the header. The header is hidden by a negative top padding equal to its
 * height; a drag pushes the scroll offset below zero, and how far it goes against the header
 * height picks the pull or release state, which is mirrored to the header. Releasing past the
 * header height starts refreshing and parks the header fully shown; otherwise a ScrollRunnable
 * animates back to zero. Subclasses decide through isReadyForPull when a drag may become a pull.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {

    /** 触摸起始位置 */
    private float touchStartY = -1;

    protected View refreshableView;

    /** 刷新头部 */
    BaseRefreshHeader headerLayout;

    /** 缓存头部高度 */
    int headerHeight;

    /**
     * True once a drag counts as a pull; until the finger lifts, onInterceptTouchEvent then takes
     * every event from the content.
     */
    private boolean isPulling = false;

    private int touchSlop;

    private RefreshState state = RefreshState.RESET;

    private ScrollRunnable scrollRunnable;

    boolean isAnimatingScroll = false;

    OnRefreshListener refreshListener;

    /** 手指是否处于按下后的触摸过程中 */
    private boolean isTouching = false;

    public PullToRefreshBase(Context context, Object ...args) {
        super(context);
        initView(context, args);
    }

    private void initView(Context context, Object ...args) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 添加标题和内容
        headerLayout = new RefreshHeaderView(context);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // createRefreshableView is called inside the constructor, before a subclass's own field
        // initializers run, so its fields are still at their defaults; args is handed to it
        // unchanged.
        refreshableView = createRefreshableView(context, args);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化Padding的值
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderSizeListener(this));
    }

    /**
     * Stores the header height and sets the top padding to minus it, pushing the header above the
     * top edge so that scroll 0 shows only content. Example: a 60 px header gives padding -60, and
     * a pull turns into release-to-refresh once the scroll reaches -60.
     */
    final void updateHeaderHeight() {
        if (null != headerLayout) {
            headerHeight = headerLayout.getHeight();
            setPadding(getPaddingLeft(), -headerLayout.getMeasuredHeight(), getPaddingRight(), getPaddingBottom());
        } else {
            headerHeight = 0;
        }
    }

    /**
     * 控制内容高度
     * */
    protected void setRefreshableViewHeight(int width, int height) {
        // Layout is requested only when the height changes, so a repeat call with the same height
        // does nothing; the cast relies on the LinearLayout params initView gave the content.
        if (null != refreshableView) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshableView.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                refreshableView.requestLayout();
            }
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each resize re-reads the header height, makes the content as tall as the container, and
        // posts a layout request to run after this callback.
        updateHeaderHeight();

        setRefreshableViewHeight(w, h);

        // 重新布局
        post(new RequestLayoutTask(this));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        // 添加动画时直接拦截事件
        if (isAnimatingScroll) {
            // While a scroll animation runs, the gesture is taken from the content and the touch
            // is dropped.
            isTouching = false;
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPulling = false;
                return false;
            case MotionEvent.ACTION_DOWN:
            default:
                if (MotionEvent.ACTION_DOWN != event.getAction() && isPulling) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        isPulling = false;

                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isTouching) {
                            float deltaY = event.getY() - touchStartY;
                            // A move counts once it passes the slop, or at once while refreshing;
                            // the reference y is then reset. It becomes a pull if the content is
                            // ready and either the header already shows or the finger went down.
                            // Example: slop 8, y from 100 to 112 gives 12, so at scroll 0 a ready
                            // view starts pulling; y from 100 to 88 does not, and the content
                            // keeps the gesture.
                            if (Math.abs(deltaY) > touchSlop || isRefreshing()) {
                                touchStartY = event.getY();

                                if (isReadyForPull()) {
                                    isPulling = Math.abs(getScrollY()) > 0 || deltaY > 0.5F;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        break;
                }
                break;
        }

        return isPulling;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // 动画过程中跳过事件
        if (isAnimatingScroll) {
            isTouching = false;
            return true;
        }

        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isTouching) {
                    isTouching = false;
                    if (isPulling) {
                        isPulling = false;
                        if (isReadyForPull()) {
                            // startRefreshing must run before snapBack, which parks the header at
                            // full height only when refreshing is already on; the other way round
                            // it would slide back to 0.
                            if (state == RefreshState.RELEASE_TO_REFRESH) {
                                handled = true;
                                startRefreshing();
                            }

                            snapBack();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();

                isPulling = false;

                isTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    float deltaY = event.getY() - touchStartY;
                    touchStartY = event.getY();

                    if (!isReadyForPull()) {
                        isPulling = false;
                        break;
                    }

                    // The content moves half the finger distance: a 40 px drag moves the scroll 20
                    // px.
                    moveContentBy(deltaY / 2);
                    handled = true;
                }
                break;
        }
        return handled;
    }

    public void setRefreshing() {
        post(new RefreshingTask(this));
    }

    protected void moveContentBy(float moveY) {
        // 防止从上往下推动过程中手势改变导致手指放开后标题仍悬挂在顶部
        if (moveY < 0 && getScrollY() - moveY >= 0) {
            // An upward move that would take the scroll to 0 or past it is clamped to 0: at scroll
            // -10, a move of -15 would give 5, so the view goes to 0 instead.
            scrollTo(0,0);
            return;
        }

        scrollBy(0, -(int)moveY);
        int absScrollY = Math.abs(getScrollY());
        // While refreshing the state is left alone; otherwise distance picks it: with a 60 px
        // header, -45 gives pull-to-refresh and -70 release-to-refresh.
        if (!isRefreshing()) {
            if (absScrollY >= headerHeight) {
                state = RefreshState.RELEASE_TO_REFRESH;
            } else {
                state = RefreshState.PULL_TO_REFRESH;
            }

            headerLayout.setState(state);
        }
    }

    /**
     * Settles either fully hidden or, while refreshing, fully shown. With a 60 px header and
     * refreshing on, scroll -90 settles at -60 but -40 goes to 0; when not refreshing it always
     * goes to 0.
     */
    protected void snapBack() {
        final int scrollY = Math.abs(getScrollY());
        final boolean refreshing = isRefreshing();

        if (refreshing && scrollY <= headerHeight) {
            animateScrollTo(0);
        } else if (refreshing) {
            animateScrollTo(-headerHeight);
        } else {
            animateScrollTo(0);
        }
    }

    /**
     * The header changes first, then the view state; the listener is posted 150 ms later, as long
     * as animateScrollTo's animation.
     */
    protected void startRefreshing() {
        if (isRefreshing()) {
            return;
        }

        if (headerLayout != null) {
            headerLayout.setState(RefreshState.REFRESHING);
        }

        state = RefreshState.REFRESHING;

        if (refreshListener != null) {
            postDelayed(new RefreshListenerTask(this), 150);
        }
    }

    protected boolean isRefreshing() {
        return state == RefreshState.REFRESHING;
    }

    void animateScrollTo(int scrollToY) {
        startScrollAnimation(scrollToY, 150L, 0);
    }

    /**
     * The running animation is cancelled first; a new one is posted only when the target differs
     * from the current scroll, so asking for the current position stops motion and starts none.
     */
    private void startScrollAnimation(int scrollToY, long duration, long delayMillis) {
        if (scrollRunnable != null) {
            scrollRunnable.cancel();
        }
        final int oldScrollY = getScrollY();
        if (oldScrollY != scrollToY) {
            scrollRunnable = new ScrollRunnable(this, oldScrollY, scrollToY, duration);
            postDelayed(scrollRunnable, delayMillis);
        }
    }

    protected abstract View createRefreshableView(Context context, Object ...args);
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * The view state is reset before snapBack so that it slides the header to 0; the header keeps
     * its refreshing look for 150 ms, the length of that slide, before ResetStateTask resets it.
     */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            state = RefreshState.RESET;
            postDelayed(new ResetStateTask(this), 150);
            snapBack();
        }
    }

    public View getRefreshableView() {
        return refreshableView;
    }

    /**
     * 支持外层获取头部
     * */
    public BaseRefreshHeader getHeaderLoadingLayout() {
        return headerLayout;
    }
}
