/*
 * Stacks a header label, a scrollable view supplied by the subclass and a footer label; both
 * labels start at zero height and grow with a drag. onInterceptTouchEvent claims a vertical drag
 * past the touch slop, downward only when the view is at its top and upward only at its bottom.
 * onTouchEvent then sizes the header or footer to half the finger travel. Releasing at
 * triggerHeight or more pins the label at that height, sets the busy flag and calls the listener;
 * the caller then calls the matching complete method to collapse it. The two busy flags keep a
 * refresh and a load from overlapping.
 */
package com.midenor.lltg.custom.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import midenor.tougu.ebook.R;

/**
 * 下拉刷新/上拉加载容器：头部、可刷新的控件、尾部竖直排列。
 * 可刷新控件在顶部时下拉拉出头部，松手超过头部高度即刷新；在底部时上拉拉出尾部，松手超过尾部高度即加载。
 * 刷新/加载结束后由调用方调用 onPullDownRefreshComplete / onPullUpRefreshComplete 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与头尾露出高度之比 */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /** 头尾刷新时停留的高度，也是松手触发的高度 */
    private final int triggerHeight;

    /**
     * Receives both callbacks; with no listener set, refresh and load still change state and wait
     * for the complete calls.
     */
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    /**
     * Pull-up loading is off by default, while pull-down refresh is on.
     */
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean pullRefreshing;
    private boolean pullLoading;

    /**
     * The y where the current drag began; onTouchEvent measures the whole travel from it, not
     * per-event steps.
     */
    private float lastMotionY = -1;
    /**
     * Set by onInterceptTouchEvent when a drag qualifies; cleared on the next down and on release.
     */
    private boolean draggingDown;
    private boolean draggingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56dp in pixels, for example 112px at a density of 2.
        triggerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

        headerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        footerView = createIndicator(context);

        // Zero height hides the header; the weight of 1 lets the middle view fill whatever the
        // header and footer leave, so a growing label shrinks it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * 创建被包裹的可刷新控件
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新控件是否已滚到顶部（可以下拉）
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新控件是否已滚到底部（可以上拉）
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /**
     * 滚动到底部时自动加载更多；开启后不再用上拉尾部加载
     */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /**
     * Scroll loading takes priority: with it on, pull-up is reported as off even if it was
     * enabled.
     */
    public boolean isPullLoadEnabled() {
        return pullLoadEnabled && !scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public boolean isPullLoading() {
        return pullLoading;
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        // Must be called after onPullDownToRefresh finishes; until then the header stays open and
        // canPullDown and canPullUp stay false.
        pullRefreshing = false;
        setIndicatorHeight(headerView, 0);
    }

    /**
     * 上拉加载结束，收起尾部
     */
    public void onPullUpRefreshComplete() {
        pullLoading = false;
        setIndicatorHeight(footerView, 0);
    }

    /**
     * 开始加载更多（上拉松手或滚动到底部），正在刷新或加载时不重复触发
     */
    protected void startLoading() {
        // Shared entry point for a pull-up release and for subclass scroll triggers; calls made
        // while either operation is running are ignored.
        if (pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * The header is held at triggerHeight while the refresh runs.
     */
    private void startRefreshing() {
        pullRefreshing = true;
        headerView.setText(R.string.ptr_refreshing);
        setIndicatorHeight(headerView, triggerHeight);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void setIndicatorHeight(View indicator, int height) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so repeated move events at the same
        // height do not request layouts.
        if (params.height != height) {
            params.height = height;
            indicator.setLayoutParams(params);
        }
    }

    private boolean canPullDown() {
        // Blocked while any operation runs, so a second pull cannot start during a refresh or
        // load.
        return pullRefreshEnabled && !pullRefreshing && !pullLoading && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return isPullLoadEnabled() && !pullRefreshing && !pullLoading && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                draggingDown = false;
                draggingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured from the down point, not from the last move.
                float deltaY = event.getY() - lastMotionY;
                if (Math.abs(deltaY) > touchSlop) {
                    if (deltaY > 0 && canPullDown()) {
                        draggingDown = true;
                    } else if (deltaY < 0 && canPullUp()) {
                        draggingUp = true;
                    }
                    if (draggingDown || draggingUp) {
                        // Restarts the measurement at the claiming event, so the label grows from
                        // zero instead of jumping by the slop distance.
                        lastMotionY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true cancels the child's gesture and routes the rest of it to onTouchEvent.
        return draggingDown || draggingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // Reached only when no child took the down event; both flags were just cleared, so
                // this declines the gesture.
                return draggingDown || draggingUp;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel: dragging 300px down gives a 150px header, which reads
                // release-to-refresh against a 112px trigger.
                float deltaY = (event.getY() - lastMotionY) / FRICTION;
                if (draggingDown) {
                    // Moving back above the start point clamps the header to zero rather than a
                    // negative height.
                    int height = Math.max(0, (int) deltaY);
                    headerView.setText(height >= triggerHeight ? R.string.ptr_release_to_refresh : R.string.ptr_pull_to_refresh);
                    setIndicatorHeight(headerView, height);
                    return true;
                }
                if (draggingUp) {
                    int height = Math.max(0, (int) -deltaY);
                    footerView.setText(height >= triggerHeight ? R.string.ptr_release_to_load : R.string.ptr_pull_to_load);
                    setIndicatorHeight(footerView, height);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingDown) {
                    draggingDown = false;
                    // The release decision uses the height set by the last move, so any height of
                    // triggerHeight or more counts.
                    if (headerView.getLayoutParams().height >= triggerHeight) {
                        startRefreshing();
                    } else {
                        setIndicatorHeight(headerView, 0);
                    }
                    return true;
                }
                if (draggingUp) {
                    draggingUp = false;
                    if (footerView.getLayoutParams().height >= triggerHeight) {
                        // Pins the footer at triggerHeight while loading; onPullUpRefreshComplete
                        // collapses it.
                        footerView.setText(R.string.loading);
                        setIndicatorHeight(footerView, triggerHeight);
                        startLoading();
                    } else {
                        setIndicatorHeight(footerView, 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
