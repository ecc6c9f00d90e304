/*
 * Fills PullToRefreshBase with a ListView and answers the top and bottom checks from its first and
 * last visible rows. It also listens to the list's scrolling. With scroll loading on, a footer row
 * is added to the list. When scrolling stops or flings with the last row visible, startLoading
 * runs, and the footer reads loading until onPullUpRefreshComplete resets it.
 */
package com.midenor.lltg.custom.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import midenor.tougu.ebook.R;

/**
 * 包裹 ListView 的下拉刷新控件；开启滚动加载后，列表滚到最后一行时在列表尾部显示“加载中”并加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private TextView loadingFooter;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wrapper is the list's scroll listener; calling setOnScrollListener on the list later
        // replaces it and stops scroll loading.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        // Repeated calls with the same value are ignored, so the footer is never added twice.
        if (enabled == isScrollLoadEnabled()) {
            return;
        }
        super.setScrollLoadEnabled(enabled);
        ListView listView = getRefreshableView();
        if (enabled) {
            // Created once and reused across toggles.
            if (loadingFooter == null) {
                loadingFooter = new TextView(getContext());
                loadingFooter.setGravity(Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                loadingFooter.setPadding(0, padding, 0, padding);
            }
            // The text is reset each time the footer is added back.
            loadingFooter.setText(R.string.ptr_pull_to_load);
            // 尾部不可点击，点击不会当作条目
            listView.addFooterView(loadingFooter, null, false);
        } else if (loadingFooter != null) {
            listView.removeFooterView(loadingFooter);
        }
    }

    @Override
    protected void startLoading() {
        // The footer text changes only in scroll mode; a pull-up release has already labelled the
        // base footer.
        if (loadingFooter != null && isScrollLoadEnabled()) {
            loadingFooter.setText(R.string.loading);
        }
        super.startLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (loadingFooter != null) {
            loadingFooter.setText(R.string.ptr_pull_to_load);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // A list with no adapter, no items or no child views yet counts as both top and bottom, so
        // pulls work with no rows.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // At the top only when row 0 is the first visible row and its top edge is not above the
        // top padding.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getListPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        int last = listView.getChildCount() - 1;
        // At the bottom only when the last adapter row is visible and its bottom edge lies within
        // the list's bottom padding.
        return listView.getLastVisiblePosition() == adapter.getCount() - 1
                && listView.getChildAt(last).getBottom() <= listView.getHeight() - listView.getListPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户滚动停下或甩动时，已到最后一行就加载更多
        if (isScrollLoadEnabled()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && view.getAdapter() != null
                && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
            // startLoading ignores this while a refresh or load is running, so repeated scroll
            // stops do not stack loads.
            startLoading();
        }
    }

    /**
     * Unused; only scroll-state changes trigger loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
