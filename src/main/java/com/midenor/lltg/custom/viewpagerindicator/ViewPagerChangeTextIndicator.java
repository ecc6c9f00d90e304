/*
 * Horizontal strip of equal-width TextView tabs for a ViewPager. setTabItemTitles rebuilds the
 * tabs, each tab's click moves the pager to that tab's index, and highlight recolours and bolds
 * the tab whose index matches the current page. The viewPager field links them: titles set before
 * setViewPager highlight tab 0, and their clicks do nothing until a pager is attached.
 * setViewPager registers a page listener so that swipes keep the highlight in step with the pager.
 */
package com.midenor.lltg.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import midenor.tougu.ebook.R;

/**
 * ViewPager 的标题栏：当前页的标题变色加粗，点击标题切换到对应页
 */
public class ViewPagerChangeTextIndicator extends LinearLayout {

    private ViewPager viewPager;

    public ViewPagerChangeTextIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerChangeTextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip equally: with three titles, each tab gets a
            // third of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Re-applies the highlight to the freshly built tabs; with no pager attached yet, tab 0 is
        // the one marked.
        highlight(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // The pager's listener fires only when the page actually changes, so the highlight is also
        // applied directly on the next line.
        viewPager.setCurrentItem(position);
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTabItemTitles adds only TextViews. A position outside
            // 0..count-1 leaves every tab unselected.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(getResources().getColor(selected ? R.color.text_color_182152 : R.color.text_color_AFAFAF));
            tab.getPaint().setFakeBoldText(selected);
            // Redraw is needed because changing the paint's fake-bold flag does not by itself
            // redraw the view.
            tab.invalidate();
        }
    }
}
