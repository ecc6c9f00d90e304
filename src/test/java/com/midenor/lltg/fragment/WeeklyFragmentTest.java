/*
 * Robolectric tests for the weekly tab (tab 3) of the home screen. openWeeklyTab stores the list
 * in a field that grid, rows and row all read, so each test must call it first. The first test
 * checks the five product tiles, the five newest issues with the "new" mark only on the first, a
 * reload on connectivity broadcasts that report a connection, and the search entry. The second
 * test opens the first issue three times: refused without a purchase, opened in
 * WeeklyPlayerActivity once bought, and sent to login with the stored session cleared once the
 * token is unknown.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.activity.HomeTabsTestCase;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class WeeklyFragmentTest extends HomeTabsTestCase {

    /**
     * Null until openWeeklyTab sets it; the helpers below dereference it.
     */
    private ListView list;

    /** The weekly tab, once its product grid and newest list have arrived. */
    private void openWeeklyTab() {
        list = openTab(3).findViewById(R.id.week_lv_xjcb);
        // The grid and the list get their adapters separately, so the wait lasts until both have
        // arrived.
        waitFor(() -> list.getAdapter() != null && grid().getAdapter() != null);
    }

    private GridView grid() {
        // The grid is looked up through the list, since it lives in the list's header.
        return list.findViewById(R.id.week_gridView);
    }

    private Adapter rows() {
        // The list wraps its rows in a HeaderViewListAdapter; the wrapped adapter holds only the
        // issues, so index 0 is the newest issue.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int i) {
        // A null convertView makes the adapter build a fresh row on each call, so row(0) used
        // twice inflates two views.
        return rows().getView(i, null, list);
    }

    @Test
    public void gridOfProducts_newestIssuesFirstMarkedNew_reloadOnConnectivity_search() {
        openWeeklyTab();
        Adapter tiles = grid().getAdapter();
        assertEquals(5, tiles.getCount());
        View first = tiles.getView(0, null, grid());
        assertEquals("黄金周刊", ((TextView) first.findViewById(R.id.week_text)).getText().toString());
        assertEquals(R.drawable.icon_weekly_1, shadowOf(((ImageView) first.findViewById(R.id.week_icon))
                .getDrawable()).getCreatedFromResId());

        assertEquals(5, rows().getCount());
        assertEquals("股票池周刊第2期 科技成长", ((TextView) row(0).findViewById(R.id.adapter_week_tv_title)).getText().toString());
        assertEquals("2024-05-17", ((TextView) row(0).findViewById(R.id.adapter_week_time)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.adapter_week_icon_new).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.adapter_week_icon_new).getVisibility());

        // The current adapter is kept so that a reload can be detected by identity.
        final Adapter before = rows();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // With EXTRA_NO_CONNECTIVITY set to true, nothing reloads, so the very same adapter must
        // remain.
        idle();
        assertSame(before, rows());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A broadcast without that extra triggers a reload, which installs a new adapter instance.
        waitFor(() -> rows() != before);
        assertEquals(5, rows().getCount());

        list.findViewById(R.id.rl_search).performClick();
        Intent search = nextStarted(home);
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("3", search.getStringExtra("Type"));
    }

    /** Job 3 from the tab's newest list: refused, then bought, then a login the server no longer knows. */
    @Test
    public void openingAnIssueRunsThePurchaseCheck() throws Exception {
        signInAsUser();
        openWeeklyTab();
        // Position 1 is the first issue, because position 0 is the header; the extras checked
        // later match row(0): title "股票池周刊第2期 科技成长", dated 2024-05-17.
        list.performItemClick(null, 1, 0);
        // The wait is for any toast at all, and the next line then checks its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您尚未购买该产品，购买后即可查看", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));

        StandIn.recordPurchase(PHONE, "PD20170830ZK003");
        Thread.sleep(1100); // the tab drops a second reply within a second
        list.performItemClick(null, 1, 0);
        // peekNextStartedActivity only looks and does not remove, so nextStarted can still read
        // the same intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent reader = nextStarted(home);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("WK0030002", reader.getStringExtra("weeklyNo"));
        assertEquals("PD20170830ZK003", reader.getStringExtra("productNo"));
        assertEquals("股票池周刊第2期 科技成长", reader.getStringExtra("title"));
        assertEquals("股票池周刊", reader.getStringExtra("type"));
        assertEquals("2024-05-17", reader.getStringExtra("time"));

        // A token StandIn does not recognise makes the purchase check fail as an expired login.
        BaseApplication.token = "token-the-server-forgot";
        Thread.sleep(1100);
        list.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // On that failure both tokens are cleared to empty strings and the username is reset to
        // the default, with the expired-login toast shown.
        assertEquals("", ConfigUtils.getString("access_token", null));
        assertEquals("", ConfigUtils.getString("refresh_token", null));
        assertEquals(app.getString(R.string.default_username), ConfigUtils.getString("username", null));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
