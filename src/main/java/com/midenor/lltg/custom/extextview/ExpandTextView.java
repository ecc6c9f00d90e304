/*
 * Stacks a text view above a clickable expand/collapse label and limits the text to three lines
 * when it is longer. setText marks the text for a fresh measure. onMeasure then measures the full
 * text and, only if it runs past three lines, shows the label and, when collapsed, trims the text
 * to three lines. Clicking the label flips the state, swaps the label text and line limit, and
 * notifies the listener before and after.
 */
package com.midenor.lltg.custom.extextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import midenor.tougu.ebook.R;

/**
 * 可展开/收起的文字：超过 3 行时只显示 3 行，下方“展开”点击后显示全文，再点“收起”
 */
public class ExpandTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    /**
     * 展开状态变化监听
     */
    public interface OnExpandStateChangeListener {
        void onChangeStateStart(boolean willExpand);

        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final TextView contentView;
    private final TextView toggleView;
    private OnExpandStateChangeListener listener;
    /**
     * Starts collapsed; the state survives setText, so new text set while expanded stays expanded.
     */
    private boolean collapsed = true;
    /**
     * Set by setText so the two-pass measure below runs once per new text, not on every layout.
     */
    private boolean relayout;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        toggleView = new TextView(context);
        toggleView.setGravity(Gravity.END);
        toggleView.setTextColor(getResources().getColor(R.color.tab_indicator_selected));
        toggleView.setText(R.string.expand);
        toggleView.setOnClickListener(this);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        contentView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        collapsed = !collapsed;
        if (listener != null) {
            // Called before the view changes, with the state it is about to enter.
            listener.onChangeStateStart(!collapsed);
        }
        toggleView.setText(collapsed ? R.string.expand : R.string.collapse);
        // Changing the line limit causes a new layout that takes the plain measure path, since
        // relayout is already false.
        contentView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        if (listener != null) {
            listener.onExpandStateChanged(contentView, !collapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // 先量出全文行数，再决定是否需要“展开”
        toggleView.setVisibility(GONE);
        // Lifts the line limit and hides the label so getLineCount reports every line of the text.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer keeps the label hidden and needs no second pass.
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // For example, five lines while collapsed are cut to three, the label is shown, and the
        // view is measured again at the smaller height.
        if (collapsed) {
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
