/*
 * Lays out a row whose first child fills the width and whose optional second child sits just past
 * the right edge; a horizontal drag scrolls the whole layout left to reveal that second child.
 * onInterceptTouchEvent takes over the gesture once horizontal travel passes the touch slop.
 * onTouchEvent then keeps scrollX between 0 and the menu width. On release it snaps open or
 * closed, depending on whether more than half the menu is showing. open and close start the
 * Scroller, and computeScroll steps scrollX each frame until the animation ends.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑删除布局：第一个子控件是内容，第二个是藏在右边的菜单（如删除按钮），向左滑出菜单
 */
public class SwipeLayout extends ViewGroup {

    /**
     * Holds the open/close animation state that computeScroll reads each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX anchors the slop test; lastX is the previous event's x, so each move scrolls by the
     * step since the last event.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The content is measured once with the parent's spec to find its natural size, then again
        // at exactly the resolved width and its own height, so it always spans the row.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be at most as wide as the row and is forced to the content's height, so
            // both children share one band.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu starts at the content's right edge, outside the visible area; a scrollX
            // above zero slides both children left to reveal it.
            menu.layout(content.getMeasuredWidth(), 0,
                    content.getMeasuredWidth() + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts; vertical moves leave dragging false, so a
                // scrolling parent keeps them.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops ancestors such as a list from taking the rest of the gesture once the
                    // swipe has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes x grow: scrollX 50, lastX 300 and a new x of 280
                // give 70, which is then clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps by halves: with a 200px menu, release at scrollX 120 opens, and release at
                // 100 or less closes.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void open() {
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        invalidate();
    }

    public void close(boolean animate) {
        if (animate) {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            invalidate();
        } else {
            // Stops any running animation first, or computeScroll would pull the view back onto
            // its path.
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the animation is done, which ends the invalidate
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
