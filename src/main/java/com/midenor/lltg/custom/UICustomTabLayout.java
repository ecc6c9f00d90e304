/*
 * Shows a TabLayout whose tabs each use an inflated custom view, with a title TextView first and
 * an indicator view second. Titles come from an XML string-array attribute or from setTitles,
 * which rebuilds all tabs and styles the first one as selected. Selection styling (text size,
 * colour, indicator visibility) is applied by a listener that is bound in onAttachedToWindow and
 * removed in onDetachedFromWindow. A single external OnTabSelectedListenerImpl receives every
 * event after the styling, plus onCreated with the position saved at the last detach.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenor.lltg.AppResources;
import com.midenor.lltg.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midenor.tougu.ebook.R;

/**
 * 自定义TabLayout, 每个tab使用自定义布局(标题 + 底部指示器)<br/>
 * 静态标题可以在xml中通过字符串数组资源配置<br/>
 */
public class UICustomTabLayout extends TabLayout {

    /**
     * Kept in a field so that unbindEvents removes the same instance that bindEvents registered.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    /**
     * Holds only one callback: each call to addOnTabSelectedListener replaces the previous one.
     */
    private OnTabSelectedListenerImpl        onTabSelectedListenerImpl;
    //tab底部指示器宽度
    private int indicatorWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    //tab选中文字是否加粗 1 加粗 0 不加粗
    private int enableBoldText = 1;
    //tab选中文字是否放大  1 是 0  不是
    private int enableZoom = 1;
    //tab底部指示器内边距
    private int indicatorPadding    = 0;
    /**
     * Filled only by the two-argument constructor, from the uctTitles string array.
     */
    private List<String> tabTextList = new ArrayList<>();
    //当前选中的tab位置
    private int selectedTabPosition = 0;

    /** 指示器模式  0 宽度由indicatorWidth决定 1 与标题等宽 2 与父布局等宽*/
    private int indicatorMode;

    /**
     * Reads no attributes, so the indicator padding stays 0 and no tabs are created until
     * setTitles is called.
     */
    public UICustomTabLayout(Context context) {
        super(context);
    }

    public UICustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used as the left and right inset of the indicator in mode 1.
        this.indicatorPadding = DensityUtils.dpToPx(context, 2);
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.UICustomTabLayout);
        // When the indicator width is unset it stays MATCH_PARENT, which is negative and so
        // skipped by the mode 0 check in getTabView.
        this.indicatorWidth = a.getDimensionPixelSize(R.styleable.UICustomTabLayout_uctIndicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        this.enableBoldText = a.getInteger(R.styleable.UICustomTabLayout_uctBoldText, 1);
        this.enableZoom = a.getInteger(R.styleable.UICustomTabLayout_uctZoom, 1);
        this.indicatorMode = a.getInteger(R.styleable.UICustomTabLayout_uctIndicatorMode, 0);
        // Is -1 when the attribute is absent, so the check below skips building tabs.
        final int tabTitleResId = a.getResourceId(R.styleable.UICustomTabLayout_uctTitles, -1);
        a.recycle();
        if (tabTitleResId >= 0) {
            tabTextList.addAll(Arrays.asList(context.getResources().getStringArray(tabTitleResId)));
            setTitles(tabTextList);
        }
    }

    /**
     * Reads no styled attributes either, so every field keeps its initializer value.
     */
    public UICustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is created again on every attach. onCreated reports 0 the first time and
        // afterwards the tab that was selected at the last detach.
        bindEvents();
        if (onTabSelectedListenerImpl != null) {
            onTabSelectedListenerImpl.onCreated(selectedTabPosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindEvents();
        // Saved so that the next attach can report the same position through onCreated.
        this.selectedTabPosition = getSelectedTabPosition();
    }

    public void addOnTabSelectedListener(OnTabSelectedListenerImpl onTabSelectedListenerImpl) {
        this.onTabSelectedListenerImpl = onTabSelectedListenerImpl;
    }

    /**
     * 设置tab标题
     */
    public void setTitles(List<String> titles) {
        try {
            // Clearing first means that repeated calls replace the tabs instead of appending to
            // them.
            this.removeAllTabs();
            for (int i = 0; i < titles.size(); i++) {
                Tab tab = this.newTab();
                tab.setCustomView(getTabView(titles, i));
                this.addTab(tab);
            }
            // Styled by hand because, when this runs from the constructor, the styling listener is
            // not yet bound. An empty list makes this step throw, which the catch below absorbs,
            // leaving no tabs.
            setDefaultSelectPosition(0);

            ViewGroup childView = (ViewGroup) this.getTabAt(0).getCustomView();

            ViewGroup.LayoutParams params = childView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                // Only the first tab gets this margin: 3.5dp on the left, converted by
                // DensityUtils, and a raw 10 pixels on the right.
                relativeLayoutParams.setMargins(DensityUtils.dpToPx(getContext(), 3.5f), relativeLayoutParams.topMargin, 10, relativeLayoutParams.bottomMargin);
            } else if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                linearLayoutParams.setMargins(DensityUtils.dpToPx(getContext(), 3.5f), linearLayoutParams.topMargin, 10, linearLayoutParams.bottomMargin);
            }
            childView.setLayoutParams(params);
            childView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View getTabView(List<String> titles, int position) {
        // Inflated without a parent. The cast below requires the indicator's parent in this layout
        // to be a RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, null);
        TextView tabItemTextView = view.findViewById(R.id.tab_item_textview);
        // When the flag is 1, every tab's text is bold, whether or not it is selected.
        if (enableBoldText == 1) {
            tabItemTextView.getPaint().setFakeBoldText(true);
        }
        tabItemTextView.setText(titles.get(position));
        View indicator = view.findViewById(R.id.tab_item_indicator);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // In mode 0 the layout's own width is overridden only by a non-negative configured width.
        // Any mode other than 0, 1 or 2 leaves the params untouched.
        if (indicatorMode == 0 && indicatorWidth >= 0) {
            layoutParams.width = indicatorWidth;
        } else if (indicatorMode == 1) {
            // Lines the indicator up with the title's edges, then insets it by indicatorPadding on
            // each side, so it is 4dp narrower than the text.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, tabItemTextView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, tabItemTextView.getId());
            layoutParams.setMargins(indicatorPadding, 0, indicatorPadding, 0);
        } else if (indicatorMode == 2) {
            //与父布局等宽
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, getId());
        }
        return view;
    }

    private void setDefaultSelectPosition(int position) {
        // Relies on the tab layout order: child 0 is the title and child 1 is the indicator.
        RelativeLayout viewGroup = (RelativeLayout) this.getTabAt(position).getCustomView();
        View view = viewGroup.getChildAt(0);
        if(view != null && view instanceof TextView) {
            // Text size here depends on the zoom flag, as in the listener.
            if(enableZoom == 1) {
                ((TextView) view).setTextSize(18.0F);
            }
            ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_182152));
        }
        // Shows the indicator of the default tab, matching what onTabSelected does.
        viewGroup.getChildAt(1).setVisibility(VISIBLE);
    }

    private void bindEvents() {
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // A tab without a custom view, or with a different child layout, throws here.
                    // The catch keeps the external callback below running anyway.
                    ViewGroup viewGroup = (ViewGroup) tab.getCustomView();
                    View view = viewGroup.getChildAt(0);
                    if(view != null && view instanceof TextView) {
                        if(enableZoom == 1) {
                            ((TextView) view).setTextSize(18.0F);
                        }
                        ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_182152));
                    }
                    viewGroup.getChildAt(1).setVisibility(VISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Called only after the styling, so the callback sees the tab already restyled.
                if (onTabSelectedListenerImpl != null) {
                    onTabSelectedListenerImpl.onTabSelected(tab);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    ViewGroup viewGroup = (ViewGroup) tab.getCustomView();
                    View view = viewGroup.getChildAt(0);
                    if(view != null && view instanceof TextView) {
                        if(enableZoom == 1) {
                            ((TextView) view).setTextSize(16.0F);
                        }
                        ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary3));
                    }
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab height
                    // does not change when selection moves.
                    viewGroup.getChildAt(1).setVisibility(INVISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (onTabSelectedListenerImpl != null) {
                    onTabSelectedListenerImpl.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection changes no styling and is only forwarded.
                if (onTabSelectedListenerImpl != null) {
                    onTabSelectedListenerImpl.onTabReselected(tab);
                }
            }
        };
        // The super call is needed because this class overloads addOnTabSelectedListener with a
        // different listener type.
        super.addOnTabSelectedListener(onTabSelectedListener);
    }

    private void unbindEvents() {
        if (onTabSelectedListener != null) {
            super.removeOnTabSelectedListener(onTabSelectedListener);
        }
    }

    /**
     * onCreated fires on each attach. The other three methods mirror TabLayout's listener events.
     */
    public interface OnTabSelectedListenerImpl {
        void onCreated(int position);

        void onTabSelected(TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

        void onTabReselected(TabLayout.Tab tab);

    }

}
