/*
 * Horizontal strip of equal-width text tabs, one per page of the bound ViewPager. setViewPager
 * registers the strip as the pager's page listener and builds the tabs. A tab click sets the
 * pager's page, the pager reports onPageSelected, and setCurrentItem recolors the tabs and scrolls
 * the chosen one toward the center. Every page event is also forwarded to the listener given to
 * setOnPageChangeListener. setViewPager must be called before notifyDataSetChanged or
 * setCurrentItem.
 */
package com.midenor.lltg.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import midenor.tougu.ebook.R;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 PagerAdapter.getPageTitle），
 * 点击标签切换页面，翻页时选中对应标签；页面变化同时转给 setOnPageChangeListener 设置的监听
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept across rebuilds so notifyDataSetChanged can restore the selection.
     */
    private int selectedIndex;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tabs are added in page order, so a tab's child index equals its page index.
            int index = tabLayout.indexOfChild(view);
            viewPager.setCurrentItem(index);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs fit, so the weighted
        // tabs share it.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again does nothing; a new pager replaces the old one's listener.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The adapter must be set before binding, since the tabs are built from it at once.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 按适配器重建标签
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            // Zero width with a weight of 1 gives every tab an equal share.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the selection in range after the page count drops: 5 with 3 pages becomes 2; with
        // no pages it becomes -1, and the max below turns that into 0.
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = adapter.getCount() - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // ViewPager reports onPageSelected only when the page actually changes, so the callback
        // back into this method ends after one round.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.tab_indicator_selected : R.color.tab_indicator_normal));
            // Centers the tab: a strip width of 1080 with a tab left of 900 and width of 200
            // scrolls to 900 - 440 = 460.
            if (selected) {
                // 选中的标签滚到可见处
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pure pass-through; the strip itself does nothing with scroll offsets.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs update before the outside listener hears of the new page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
