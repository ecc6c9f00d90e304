package com.midenor.lltg.fragment;

import android.content.Intent;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.bean.NewsInfoListBean;
import com.midenor.lltg.custom.PullListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsNewFragmentTest extends AppTestCase {

    /** The items of a PullListView, without its header and footer rows. */
    public static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwrapped so counts and positions leave out header and footer rows. Any other adapter is
        // returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps a tab of Home's bottom bar. */
    public static void tapTab(HomeActivity home, int tab) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0)).getChildAt(tab).performClick();
        idle();
    }

    /** Taps the News tab and waits for the first page of its first product. */
    public static PullListView openNewsTab(HomeActivity home) {
        tapTab(home, 1);
        final PullListView list = (PullListView) home.findViewById(R.id.lv_content);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Scrolls the list to its end, as a fling to the bottom does. */
    public static void scrollToEnd(PullListView list) {
        list.smoothScrollToPosition(list.getCount() - 1);
    }

    /** The list's end showing and its scrolling come to rest, as after a fling: asks for more. */
    public static void loadMore(PullListView list) {
        // Reports rows 0 to the end all visible, then idle scrolling. Together these make the list
        // ask for its next page.
        list.doOnScroll(list, 0, list.getCount(), list.getCount());
        list.doOnScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The text of the list's load-more footer, its last row. */
    public static String footer(ListView list) {
        // Builds the footer view anew from the adapter on each call. The footer is the last
        // adapter position.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    private static String title(ListView list, int item) {
        return ((NewsInfoListBean.ContentBean.InfoBean) items(list).getItem(item)).getTitle();
    }

    @Test
    public void newsTab_listsProductNewsByPage_opensItemBehindPurchaseCheck() {
        signIn();
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        final PullListView list = openNewsTab(home);
        final ViewGroup products = (ViewGroup) home.findViewById(R.id.lv_title);
        assertEquals("市场资讯", ((TextView) products.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, items(list).getCount());
        assertEquals("央行公开市场操作点评", title(list, 0));

        // The first product's page 2 is still on its way when the second tab is tapped.
        loadMore(list);
        // The second product must show its own 10 rows. The late page 2 of the first product must
        // not be added to them.
        products.getChildAt(1).findViewById(R.id.rl_title).performClick();
        waitFor(() -> items(list).getCount() == 10);
        assertEquals("消费数据超预期", title(list, 0));
        StandIn.setDown(true);
        // The request fails, and the footer must read load-more again so the next scroll can
        // retry.
        loadMore(list);
        waitFor(() -> home.getString(R.string.pull_list_load_more).equals(footer(list)));
        StandIn.setDown(false);
        scrollToEnd(list);
        // The retried page 2 adds one row: 10 + 1 = 11.
        waitFor(() -> items(list).getCount() == 11);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        assertEquals("股东增持计划公告", title(list, 10));

        // Position 1 counts the header row, so this is item 0.
        list.performItemClick(null, 1, 0);
        waitFor(() -> "您尚未购买该产品，购买后即可查看".equals(ShadowToast.getTextOfLatestToast()));

        StandIn.recordPurchase(PHONE, "PD20180101ZX002");
        list.performItemClick(null, 1, 0);
        Intent web = waitForNext(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("消费数据超预期", web.getStringExtra("title"));
        assertEquals("ZX0002", web.getStringExtra("informationNo"));
        assertTrue(web.getStringExtra("url").contains("informationNo=ZX0002"));

        // An expired token turns the same tap into a trip to Login.
        BaseApplication.token = "expired";
        list.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), waitForNext(home).getComponent().getClassName());
    }

    /** Waits for the screen the activity opens next. */
    public static Intent waitForNext(final Activity activity) {
        // A one-element array because the lambda can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }
}
