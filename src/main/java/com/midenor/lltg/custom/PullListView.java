/*
 * A ListView with pull-down refresh and load-more at the bottom. A header row is shown by its top
 * padding: while the list is at its top, onTouchEvent grows that padding at half the finger's
 * travel and moves the state from IDLE to PULL to RELEASE. Releasing in RELEASE enters REFRESHING
 * and calls OnRefreshListener, and the caller must then call refreshComplete() to hide the header.
 * A footer row shows the load-more state: when scrolling stops with the last row visible,
 * OnGetMoreListener runs, and the caller must answer with getMoreComplete(), setNoMore() or
 * setNoData().
 */
package com.midenor.lltg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.utils.DensityUtils;

import midenor.tougu.ebook.R;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final LinearLayout headerLayout;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * 50dp in pixels. It is the header's full height, the footer's height and the pull distance
     * needed to trigger a refresh.
     */
    private final int headerHeight;
    /**
     * Ensures a second setAdapter call reuses the footer instead of adding another.
     */
    private boolean footerAdded;

    private OnRefreshListener onRefreshListener;
    private OnGetMoreListener onGetMoreListener;

    private int refreshState = STATE_IDLE;
    private boolean pulling;
    private float startY;

    /**
     * Starts true so the first scroll to the bottom can load; setNoMore and setNoData clear it,
     * and setHasMore sets it again.
     */
    private boolean hasMore = true;
    /**
     * True from a load request until getMoreComplete, setNoMore or setNoData; it blocks repeat
     * requests in the meantime.
     */
    private boolean gettingMore;
    private boolean lastItemVisible;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = DensityUtils.dpToPx(context, 50);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.pull_list_pull_to_refresh);
        // 下拉栏的高度随顶部内边距变化：-headerHeight 时完全收起
        headerLayout = new LinearLayout(context);
        headerLayout.addView(headerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // Starts fully hidden; passing false to addHeaderView makes the header row unselectable.
        setHeaderPadding(-headerHeight);
        addHeaderView(headerLayout, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setHeight(headerHeight);
        footerView.setText(R.string.pull_list_load_more);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnGetMoreListener(OnGetMoreListener onGetMoreListener) {
        this.onGetMoreListener = onGetMoreListener;
    }

    /**
     * 加载更多的底部栏放在调用方的 footer 之后
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    /**
     * 刷新结束，收起下拉栏
     */
    public void refreshComplete() {
        refreshState = STATE_IDLE;
        headerView.setText(R.string.pull_list_pull_to_refresh);
        // Returning to IDLE also re-enables load-more, which is blocked while refreshing.
        setHeaderPadding(-headerHeight);
    }

    /**
     * 加载更多结束
     */
    public void getMoreComplete() {
        gettingMore = false;
        // After setNoMore or setNoData, the footer keeps its no-more or no-data text.
        if (hasMore) {
            footerView.setText(R.string.pull_list_load_more);
        }
    }

    public void setHasMore() {
        hasMore = true;
        footerView.setText(R.string.pull_list_load_more);
    }

    public void setNoMore() {
        hasMore = false;
        gettingMore = false;
        footerView.setText(R.string.pull_list_no_more);
    }

    /**
     * 数据不足一页：列表到此为止
     */
    public void setNoData() {
        hasMore = false;
        gettingMore = false;
        footerView.setText(R.string.pull_list_no_data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        doOnScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * 滑动停在底部时加载更多；另设滚动监听的调用方须转发到这里
     */
    public void doOnScrollStateChanged(AbsListView view, int scrollState) {
        // A request needs all of these: scrolling idle, last row visible, more data, no load
        // pending, not refreshing, and a listener. gettingMore is set before the call, so one stop
        // sends one request.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && hasMore && !gettingMore
                && refreshState != STATE_REFRESHING && onGetMoreListener != null) {
            gettingMore = true;
            footerView.setText(R.string.pull_list_loading_more);
            onGetMoreListener.onGetMore();
        }
    }

    public void doOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows. For example, first 10, visible 5 and
        // total 15 means the footer row is on screen.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // If the list is not at its top on DOWN, pulling can still begin mid-move once it
                // gets there, with startY reset so the distance counts from that point.
                pulling = canPull();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull()) {
                    pulling = true;
                    startY = ev.getY();
                }
                if (pulling) {
                    // Half the finger's travel. For example, 240px down gives a distance of 120;
                    // with headerHeight 100 that means padding 20 and state RELEASE.
                    int distance = (int) ((ev.getY() - startY) / 2);
                    if (distance > 0 && getFirstVisiblePosition() == 0) {
                        setHeaderPadding(distance - headerHeight);
                        refreshState = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
                        headerView.setText(refreshState == STATE_RELEASE
                                ? R.string.pull_list_release_to_refresh : R.string.pull_list_pull_to_refresh);
                        // Consuming the move stops the list from scrolling while the header is
                        // being pulled.
                        return true;
                    }
                    // The finger went back above its start point, or the top row scrolled away, so
                    // the header hides again.
                    if (refreshState != STATE_IDLE) {
                        refreshState = STATE_IDLE;
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The up event is consumed in both branches, so the list does not treat the
                    // end of a pull as a tap.
                    if (refreshState == STATE_RELEASE) {
                        startRefresh();
                        return true;
                    } else if (refreshState == STATE_PULL) {
                        refreshState = STATE_IDLE;
                        setHeaderPadding(-headerHeight);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        // The list is at its top when position 0 is first and its top edge is not above the list
        // padding; an empty list can always be pulled.
        return refreshState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void startRefresh() {
        refreshState = STATE_REFRESHING;
        // Padding 0 shows the header at exactly its own height while refreshing.
        setHeaderPadding(0);
        headerView.setText(R.string.pull_list_refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void setHeaderPadding(int top) {
        headerLayout.setPadding(0, top, 0, 0);
    }
}
