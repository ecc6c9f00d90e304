/*
 * A PullToRefreshListView whose inner list, obtained from getRefreshableView(), has its vertical
 * scrollbar and over-scroll effect turned off; refresh and loading behaviour are inherited
 * unchanged.
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;

/**
 * 周刊期号列表：带滚动加载的 PullToRefreshListView，列表本身不显示滚动条和越界拉伸效果
 */
public class NoScrollListView extends PullToRefreshListView {

    public NoScrollListView(Context context) {
        this(context, null);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setVerticalScrollBarEnabled(false);
        getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
