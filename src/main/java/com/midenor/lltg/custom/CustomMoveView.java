/*
 * Lets a floating layout be dragged within its parent by a finger while a tap still counts as a
 * click. The layout intercepts every touch, so its children never receive one. On DOWN it records
 * the finger's raw screen position and its current translation; once movement passes the touch
 * slop, it becomes a drag and moves by changing translation rather than layout position. moveTo
 * clamps that translation so the view stays inside the parent's bounds.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮布局：拖动时跟随手指（不超出父布局），轻点时仍响应点击
 */
public class CustomMoveView extends RelativeLayout {

    /**
     * The system touch slop in pixels; movement of exactly this distance or less still counts as a
     * tap.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public CustomMoveView(Context context) {
        this(context, null);
    }

    public CustomMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 触摸都由本布局处理，子控件只负责显示
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view shifts its own
                // coordinate space under the finger.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                // Drag offsets are added to the translation at the start of this touch, so each
                // new drag continues from where the last one left the view.
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                    // Once dragging, ancestors such as a scrolling list may no longer take the
                    // rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // Only a touch that never passed the slop fires a click; a finished drag fires
                    // none.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
        }
        // Other actions, such as a second finger, fall through to the default handling.
        return super.onTouchEvent(ev);
    }

    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Keeps the view inside its parent. For example, with left 100, right 200 and a parent
            // 500 wide, translationX is limited to the range -100 to 300.
            translationX = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), translationX));
            translationY = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
