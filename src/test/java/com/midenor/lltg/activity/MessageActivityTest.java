/*
 * Tests the message list opened from the Mine tab, which shows messages for the user's push tag.
 * openMessages waits until the Mine tab has stored the expected tag under jpushTag, and only then
 * taps the message row. drag sends touch events to the pull-to-refresh view, so the test can load
 * more at the bottom and reload at the top. tapMessage clicks a row's message text to open it.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.bean.MessageBean;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.fragment.NewsNewFragmentTest;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MessageActivityTest extends AppTestCase {

    /** Home, Mine tab (which takes the user's push tag), the message row: the screen the app opens. */
    private MessageActivity openMessages(final String tag) {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        NewsNewFragmentTest.tapTab(home, 4);
        // Waits for the Mine tab to save the expected tag, so the message screen starts only after
        // the tag is stored.
        waitFor(() -> tag.equals(ConfigUtils.getString("jpushTag", "")));
        home.findViewById(R.id.rl_msg).performClick();
        return launch(MessageActivity.class, nextStarted(home)).get();
    }

    /** A finger dragged over the view from one height to another. */
    private static void drag(View v, float fromY, float toY) {
        // All events share down time t. Ten moves 10 ms apart step in a straight line; from 400 to
        // 50 they land at 365, 330 and so on down to 50, and the up event follows at t + 120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static void tapMessage(ListView list, int item) {
        // Clicks the tv_message child of a freshly built row, not the list item itself.
        list.getAdapter().getView(item, null, list).findViewById(R.id.tv_message).performClick();
    }

    @Test
    public void userTagList_pagesUp_reloadsDown_opensEachKindBehindThePurchaseCheck() {
        signIn();
        StandIn.recordPurchase(PHONE, "PD20180101ZX002");
        MessageActivity screen = openMessages("PD20180101ZX002");
        final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_messages);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("黄金周刊第2期已发布", ((MessageBean.ContentBean) list.getAdapter().getItem(0)).getMsgContent());

        // Scrolling to item 9, the last of the first page's ten, lets the upward drag reach the
        // end and load one more item, making 11.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        drag(pull, 400, 50);
        waitFor(() -> list.getAdapter().getCount() == 11 && !pull.isPullLoading());

        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // A downward drag from the top reloads the first page, which brings the count back to 10
        // and ends the refresh spinner.
        drag(pull, 50, 450);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertFalse(pull.isPullRefreshing());
        StandIn.setDown(true); // a pull-down that cannot reach the server ends its spinner too
        drag(pull, 50, 450);
        waitFor(() -> !pull.isPullRefreshing());
        StandIn.setDown(false);

        // Row 0 is a weekly issue whose product has not been bought yet, so the tap only toasts.
        // Recording that product and the video product lets rows 0 to 2 open the weekly reader, an
        // information page and a live video.
        tapMessage(list, 0);
        waitFor(() -> "您尚未购买该产品，购买后即可查看".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        StandIn.recordPurchase(PHONE, "PD20190301SP001");
        tapMessage(list, 0);
        Intent reader = NewsNewFragmentTest.waitForNext(screen);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("WK0010002", reader.getStringExtra("weeklyNo"));
        tapMessage(list, 1);
        Intent page = NewsNewFragmentTest.waitForNext(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ZX0002", page.getStringExtra("informationNo"));
        tapMessage(list, 2);
        assertEquals(LiveVideoPlayActivity.class.getName(), NewsNewFragmentTest.waitForNext(screen).getComponent().getClassName());
    }

    @Test
    public void userTagWithoutMessages_showsTheEmptyText() {
        signIn();
        StandIn.recordPurchase(PHONE, "PD20170830ZK002");
        MessageActivity screen = openMessages("PD20170830ZK002");
        final View none = screen.findViewById(R.id.tvNone);
        // A tag with no messages shows tvNone and hides the pull list.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lv_messages).getVisibility());
    }
}
