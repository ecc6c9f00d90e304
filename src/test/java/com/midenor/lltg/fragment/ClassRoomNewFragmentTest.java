/*
 * Tests Home's class-room tab: category tabs, videos two to a row from pages of ten, load-more at
 * the list's end, pull-to-refresh, the live header, dropping a page that arrives for a tab already
 * left, and taps that open the player or the login screen. openClassRoom fills the fields home,
 * root and list that every helper reads, so each test calls it first. videos unwraps the list's
 * header and footer adapter, so rows counts video rows only. scrollToEnd and pullDown move the
 * list and advance the looper, so the load they trigger is already on its way when they return.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.db.ClassRoomRead_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClassRoomNewFragmentTest extends AppTestCase {

    /**
     * Set by openClassRoom, read by the tests after it.
     */
    private HomeActivity home;
    private View root;
    private PullListView list;

    /** Home as AppStartActivity opens it, then a tap on the bottom bar's class-room tab. */
    private void openClassRoom() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger scrolls the list
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0);
        row.getChildAt(2).performClick();
        idle();
        root = home.getSupportFragmentManager().findFragmentByTag("ClassRoomNewFragment").getView();
        list = root.findViewById(R.id.lv_content);
        // Waits for the first page of videos to be bound.
        waitFor(() -> rows() > 0);
    }

    private ListAdapter videos() {
        ListAdapter a = list.getAdapter();
        // The list wraps its adapter with headers and footers; the wrapped one holds only the
        // video rows. Null before the first page is bound.
        return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private int rows() {
        // Zero while no adapter is set, so waits can poll before the first page.
        return videos() == null ? 0 : videos().getCount();
    }

    private View row(int i) {
        // Builds a fresh row view for position i instead of reading the one on screen.
        return videos().getView(i, null, list);
    }

    private String text(int id) {
        return text(root, id);
    }

    /** Scrolls the list to its end (laid out by the next frame), where the scroll stops. */
    private void scrollToEnd() {
        // Twenty scrolls of a full height reach the end of any list shorter than twenty screens.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Calls the list's scroll-state callback with IDLE directly, as the list would when a
        // scroll stops, so its end-of-list check runs.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the top and drags the list down 300dp. */
    private void pullDown() {
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(-list.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // 300 dp in pixels, so the drag length is the same at any screen density.
        float far = 300 * app.getResources().getDisplayMetrics().density;
        // onTouchEvent is called directly, so the list's own pull handling sees the events without
        // a parent intercepting them.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + far, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + far, 0));
    }

    @Test
    public void typesAsTabs_videosTwoToARowTenAPage_refreshAndMore_liveHeaderAsTheBillSays() {
        openClassRoom();
        assertEquals("技术分析", text(R.id.tv_class_one_title));
        assertEquals("入门课堂", text(R.id.tv_class_four_title));
        assertEquals(5, rows()); // 10 of the type's 11 videos
        assertEquals("趋势线的画法", text(row(0), R.id.tv_odd_title));
        assertEquals("成交量与价格", text(row(0), R.id.tv_even_title));
        assertEquals("王明", text(row(0), R.id.tv_odd_class_type));
        // The live header comes from a separate request, so it is awaited apart from the videos.
        waitFor(() -> text(R.id.tv_info).equals("讲师：王明"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_header).getVisibility());
        assertEquals("盘后直播：今日市场复盘", text(R.id.tv_title));

        scrollToEnd();
        // The 11th video adds a sixth row holding one video.
        waitFor(() -> rows() == 6);
        // With an odd count the last row's second slot is kept invisible rather than gone, so the
        // row keeps its layout.
        assertEquals(View.INVISIBLE, row(5).findViewById(R.id.rl_class_even).getVisibility());
        StandIn.setLive(2, 1);
        pullDown();
        // The refresh goes back to the first page, five rows, and the header now shows the
        // schedule text.
        waitFor(() -> rows() == 5 && text(R.id.tv_info).equals("周一至周五 20:00-21:00"));
        assertEquals(View.GONE, root.findViewById(R.id.iv_header).getVisibility());

        StandIn.setLive(0, 0);
        root.findViewById(R.id.rl_title_two).performClick();
        // The second type has a single video, and with no live the header is hidden.
        waitFor(() -> rows() == 1 && text(row(0), R.id.tv_odd_title).equals("读懂财务报表")
                && root.findViewById(R.id.ll_header).getVisibility() == View.GONE);
        root.findViewById(R.id.ll_header_view).performClick();
        // Tapping the header with no live shows a toast instead of opening a screen.
        assertEquals("当前无直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedOrRefusedPageLeavesLoadMoreAndRefreshWorking() {
        openClassRoom();
        StandIn.setDown(true);
        scrollToEnd();
        // A failed page puts the footer back into its load-more state.
        waitFor(() -> footer().equals(app.getString(R.string.pull_list_load_more)));
        // A refused reply must leave the footer the same way a failed one does.
        StandIn.refuse(-1);
        scrollToEnd();
        waitFor(() -> footer().equals(app.getString(R.string.pull_list_load_more)));
        StandIn.setDown(false);
        scrollToEnd();
        // After both failures the next scroll still loads page 2.
        waitFor(() -> rows() == 6);
        pullDown();
        // Refresh still works after the failures and returns to the first page.
        waitFor(() -> rows() == 5);
    }

    @Test
    public void aPageOfTheTabLeftBehindIsDropped() {
        openClassRoom();
        root.findViewById(R.id.rl_title_two).performClick();
        waitFor(() -> rows() == 1);
        // Scrolling to the end of the one-row list asks for the second type's next page.
        scrollToEnd(); // the second type's page 2 is on its way
        root.findViewById(R.id.rl_title_one).performClick();
        runFor(1000);
        // Five rows: the late page for the other type was not appended to this one.
        assertEquals(5, rows());
        scrollToEnd();
        // The first type's own page 2 still loads, so the paging state was not used up by the
        // dropped page.
        waitFor(() -> rows() == 6);
    }

    @Test
    public void tappingAVideoOpensTheVideoScreenAndRecordsTheRead_expiredLoginOpensLogin() {
        // Signed in, so the tap opens the player instead of Login.
        signIn();
        openClassRoom();
        // The second slot of row 0 is the type's second video.
        row(0).findViewById(R.id.rl_class_even).performClick();
        Intent opened = awaitStarted(home);
        assertEquals(LiveVideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        Bundle data = opened.getBundleExtra("data");
        assertEquals("SP0010002", ((VideoDetailBean.ContentBean) data.getSerializable("data")).getVideoNo());
        assertEquals("PD20190301SP001", data.getString("productNo"));
        // Opening a video saves one ClassRoomRead row for it.
        List<ClassRoomRead> reads = new Select().from(ClassRoomRead.class)
                .where(ClassRoomRead_Table.videoNo.eq("SP0010002")).queryList();
        assertEquals(1, reads.size());

        StandIn.reset(); // the server forgot the session
        row(0).findViewById(R.id.rl_class_odd).performClick();
        // With the session gone, the tap opens Login and shows the expired-login toast.
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private String footer() {
        // The footer is the full adapter's last item and is built as a TextView.
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        return footer.getText().toString();
    }
}
