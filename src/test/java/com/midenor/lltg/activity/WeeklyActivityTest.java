/*
 * Opens WeeklyActivity directly with an "mId" extra after recording a purchase. It waits until the
 * list adapter, the header title and the cover image have all arrived, then checks the header
 * texts, the issue rows, paging and the description toggle. Rows sit behind a
 * HeaderViewListAdapter, so counts and row views come from the wrapped adapter. Load-more is first
 * tried with the server down, to show that a failed request ends the loading state, and then
 * retried with it up.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.custom.NoScrollListView;

import org.junit.Test;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeeklyActivityTest extends AppTestCase {

    @Test
    public void magazineHeader_issuesTwentyAPageThenMore_descriptionExpandsWithItsArrow() {
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        // Nothing in the app starts this screen: the intent its code reads.
        final WeeklyActivity weekly = launch(WeeklyActivity.class,
                new Intent(app, WeeklyActivity.class).putExtra("mId", "1")).get();
        final View page = weekly.getWindow().getDecorView();
        final NoScrollListView pull = weekly.findViewById(R.id.week_lv_qyzk);
        final ListView list = pull.getRefreshableView();
        final ImageView cover = weekly.findViewById(R.id.magazine_pic);
        // Each part loads asynchronously; waiting on the adapter alone could let the header or
        // cover assertions run before they are filled.
        waitFor(() -> list.getAdapter() != null && !text(page, R.id.magazine_title).isEmpty() && cover.getDrawable() != null);

        assertEquals(weekly.getString(R.string.contract_weekly), text(page, R.id.tv_qyzk1));
        assertEquals("黄金周刊", text(page, R.id.magazine_title));
        assertEquals("1", text(page, R.id.subscribe));
        assertEquals(weekly.getString(R.string.update_time, "2024-05-13"), text(page, R.id.updataTime));
        assertTrue(text(page, R.id.tv_desc).startsWith("黄金周刊：一周市场回顾"));

        // The magazine's 11 issues all come in the first page of 20; the load-more asks page 2, which adds none.
        final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(11, rows.getCount());
        assertEquals("黄金周刊第2期 业绩季复盘", text(rows.getView(0, null, list), R.id.adapter_week_tv_title));
        // Only row 0, the newest issue, shows the new icon; the others keep it INVISIBLE, so it
        // still takes its space.
        assertEquals(View.VISIBLE, rows.getView(0, null, list).findViewById(R.id.adapter_week_icon_new).getVisibility());
        assertEquals(View.INVISIBLE, rows.getView(1, null, list).findViewById(R.id.adapter_week_icon_new).getVisibility());
        StandIn.setDown(true); // a load-more that fails ends, and the next scroll asks again
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        runFor(1000);
        assertFalse(pull.isPullLoading());
        StandIn.setDown(false);
        list.smoothScrollToPosition(0);
        // After the server is back, scrolling to the top triggers another load; pageIndex reaching
        // 3 shows that the request went through, and the count stays 11 because that page adds no
        // rows.
        waitFor(() -> weekly.pageIndex == 3);
        assertEquals(11, rows.getCount());
        assertFalse(pull.isPullLoading());

        View desc = weekly.findViewById(R.id.tv_desc);
        ImageView arrow = weekly.findViewById(R.id.arrow_down);
        float dp = weekly.getResources().getDisplayMetrics().density;
        // Heights are given in dp and converted with the display density, truncated by the int
        // cast: at density 1.5, 62 dp is 93 px and 138 dp is 207 px.
        assertEquals((int) (62 * dp), desc.getLayoutParams().height);
        arrow.performClick();
        // Waiting on the rotation lets the arrow animation finish; the second click turns it on to
        // 360 rather than back to 0 and restores the collapsed height.
        waitFor(() -> arrow.getRotation() == 180f);
        assertEquals((int) (138 * dp), desc.getLayoutParams().height);
        arrow.performClick();
        waitFor(() -> arrow.getRotation() == 360f);
        assertEquals((int) (62 * dp), desc.getLayoutParams().height);
    }
}
