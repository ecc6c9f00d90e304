/*
 * Exercises WeeklyDetailActivity as opened from the weekly tab's grid in HomeTabsTestCase. The
 * first test, run as a signed-in buyer, checks the header fields and a first page of 10 rows, then
 * an 11th row fetched by scrolling to the end. It also checks that the new icon shows only on the
 * first row, that the ExpandTextView folds and unfolds through its second child, and that a row
 * click starts WeeklyPlayerActivity with that issue's extras. The second test reuses the tile's
 * real intent with a productNo the server does not list; the activity then toasts the server's
 * message and finishes.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.midenor.lltg.custom.NoScrollListView;
import com.midenor.lltg.custom.extextview.ExpandTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeeklyDetailActivityTest extends HomeTabsTestCase {

    @Test
    public void headerAndIssues_tenAPageThenMore_firstNew_introExpands_rowOpensItsIssue() {
        signInAsUser();
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        // Tab index 3 is the weekly tab; its grid adapter is filled asynchronously, so the click
        // waits for it.
        final GridView grid = openTab(3).findViewById(R.id.week_gridView);
        waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        final WeeklyDetailActivity detail = follow(home, WeeklyDetailActivity.class);
        final View page = detail.getWindow().getDecorView();
        final ListView list = ((NoScrollListView) detail.findViewById(R.id.week_lv_qyzk)).getRefreshableView();
        final ImageView cover = detail.findViewById(R.id.iv_img);
        waitFor(() -> list.getAdapter() != null && !text(page, R.id.tv_title).isEmpty() && cover.getDrawable() != null);

        assertEquals("黄金周刊", text(page, R.id.tv_qyzk1));
        assertEquals("黄金周刊第2期 业绩季复盘", text(page, R.id.tv_title));
        assertEquals("黄金周刊", text(page, R.id.tv_weekly_title));
        assertEquals("每周一更新", text(page, R.id.tv_book_number));
        assertEquals(detail.getString(R.string.update_time, "2024-05-13"), text(page, R.id.tv_update_time));

        final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 of the magazine's 11 issues; scrolling to the last list position
        // requests the next page, which brings the 11th.
        assertEquals(10, rows.getCount());
        assertEquals(View.VISIBLE, rows.getView(0, null, list).findViewById(R.id.adapter_week_icon_new).getVisibility());
        assertEquals(View.INVISIBLE, rows.getView(1, null, list).findViewById(R.id.adapter_week_icon_new).getVisibility());
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        waitFor(() -> rows.getCount() == 11);
        // Row 10 is the appended row from the second page, the oldest issue in the list.
        assertEquals("黄金周刊 3月4日 周评", text(rows.getView(10, null, list), R.id.adapter_week_tv_title));

        ExpandTextView intro = detail.findViewById(R.id.tv_content);
        assertTrue(intro.getText().toString().startsWith("黄金周刊：一周市场回顾"));
        // Child 1 of the ExpandTextView is its toggle; it is visible here because the introduction
        // is long enough to fold.
        View toggle = intro.getChildAt(1);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertTrue(intro.isExpanded());
        toggle.performClick();
        assertFalse(intro.isExpanded());

        // With the header at position 0, position 2 maps to wrapped row 1, the older issue whose
        // number, title and date are asserted below.
        list.performItemClick(null, 2, 0); // the header is position 0
        // The activity is started after an asynchronous step, so the test polls instead of reading
        // the next intent at once.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent reader = nextStarted(detail);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("WK0010001", reader.getStringExtra("weeklyNo"));
        assertEquals("黄金周刊第1期 节后行情展望", reader.getStringExtra("title"));
        assertEquals("2024-05-06", reader.getStringExtra("time"));
    }

    @Test
    public void productTheStandInDoesNotList_showsItsMessageAndCloses() {
        final GridView grid = openTab(3).findViewById(R.id.week_gridView);
        waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The tile's real Intent with a productNo the stand-in doesn't list: its issue list answers status -1.
        Intent tile = nextStarted(home).putExtra("productNo", "PD20990101ZK999");
        final WeeklyDetailActivity detail = launch(WeeklyDetailActivity.class, tile).get();
        // Finishing happens only after the issue list reply arrives, so the toast is checked after
        // the wait.
        waitFor(detail::isFinishing);
        assertEquals("产品不存在", ShadowToast.getTextOfLatestToast());
    }
}
