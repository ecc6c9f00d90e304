/*
 * Drives the app from Home's class-room tab through the lecturer team list to a teacher's detail
 * screen, then checks the profile header, paging of the video list, a retry after a failed page,
 * swipe-to-refresh and the tap that opens a video. openFirstLecturer builds each screen by
 * launching the intent the previous screen started. swipeDown and spinnerSettled must run in that
 * order: the gesture starts the refresh, and ending the spinner's animation lets the layout report
 * it. frames advances the main looper so layout passes and posted callbacks run between steps.
 */
package com.midenor.lltg.activity.live;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.LecturerTeamListActivity;
import com.midenor.lltg.adapter.TeacherDetailAdapter;
import com.midenor.lltg.bean.VideoDetailBean;

import org.junit.Test;

import java.lang.reflect.Method;
import java.time.Duration;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherDetailActivityTest extends AppTestCase {

    /** Teacher detail of the first lecturer, as the class room's lecturer team opens it. */
    private TeacherDetailActivity openFirstLecturer() {
        // Launched with an explicit intent and no extras, so Home starts with its default tab.
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0)).getChildAt(2).performClick();
        // Lets the fragment transaction commit; without it findFragmentByTag returns null.
        idle();
        home.getSupportFragmentManager().findFragmentByTag("ClassRoomNewFragment").getView()
                .findViewById(R.id.rl_teacher_team).performClick();
        // nextStarted gives the intent the team tap started, so the team screen gets the same
        // extras the app would pass.
        LecturerTeamListActivity team = launch(LecturerTeamListActivity.class, nextStarted(home)).get();
        ListView list = team.findViewById(R.id.listview);
        // The lecturer list loads asynchronously; clicking before its four entries arrive would
        // hit an empty adapter.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // performItemClick needs a row view, so getView builds a fresh one for position 1, passed
        // with position and id 1, to fire the list's item listener.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        return launch(TeacherDetailActivity.class, nextStarted(team)).get();
    }

    private static void frames() {
        // Advancing the clock by 500 ms runs delayed messages as well as queued ones, such as
        // load-more callbacks posted by the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger dragging the list down from its top. */
    private static void swipeDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // 100 dp in pixels; at density 1.5 each move goes 150 px, so four moves drag from y 10 to
        // 610.
        float step = 100 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 4; i++) {
            // Moves are 20 ms apart; all events share downTime t, which marks them as a single
            // gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 10 + step * i, 0));
        }
        // Lifting at the last move's point ends the drag without further travel.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + step * 4, 0));
    }

    /**
     * The spinner's move to its place ends, as its next drawn frame would end it (Robolectric runs no
     * drawing, so a view's own animation never reports its end); then the layout tells its listener.
     */
    private static void spinnerSettled(SwipeRefreshLayout swipe) throws Exception {
        // onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Only a child with an animation attached is handled, which leaves the list itself
            // untouched.
            if (swipe.getChildAt(i).getAnimation() != null) {
                end.invoke(swipe.getChildAt(i)); // the spinner
            }
        }
    }

    @Test
    public void profileAndVideosWithHeader_loadMore_swipeRefresh_videoOpensTheVideoScreen() throws Exception {
        signIn();
        TeacherDetailActivity teacher = openFirstLecturer();
        RecyclerView videos = teacher.findViewById(R.id.recyclerView);
        View screen = teacher.getWindow().getDecorView();
        // Waits for both the first page and the profile, which arrive through separate requests.
        waitFor(() -> videos.getAdapter().getItemCount() >= 11 && text(screen, R.id.tvTeacherName).equals("王明"));
        assertEquals("王明", text(screen, R.id.tv_teacher_name));
        assertEquals("十年技术分析经验，擅长趋势交易。", text(screen, R.id.tv_teacher_note));
        ViewGroup tags = teacher.findViewById(R.id.ll_teacher_lable);
        StringBuilder joined = new StringBuilder();
        // Tags are separate TextViews; concatenating their texts in child order checks the tags
        // and the separators together.
        for (int i = 0; i < tags.getChildCount(); i++) {
            joined.append(((TextView) tags.getChildAt(i)).getText());
        }
        assertEquals("技术分析  |  趋势交易", joined.toString());
        // Row 0 is a header row titled with the related-video string, so videos start at row 1.
        assertEquals(teacher.getString(R.string.relation_video), text(row(videos, 0), R.id.tv_title));
        assertEquals("趋势线的画法", text(row(videos, 1), R.id.tv_name));

        StandIn.setDown(true); // page 2 and a refresh that cannot reach the server: each ends, and is asked again
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1); // the footer asks for page 2
        frames();
        // Gives the failing request time to finish so the footer shows its retry state before the
        // next tap.
        runFor(1000);
        StandIn.setDown(false);
        videos.findViewHolderForAdapterPosition(videos.getAdapter().getItemCount() - 1).itemView.performClick(); // retry
        frames();
        // 13 entries: the 11 of the first load plus the two that page 2 adds.
        waitFor(() -> ((TeacherDetailAdapter) videos.getAdapter()).getData().size() == 13);
        // SwipeRefreshLayout starts a pull only when its child cannot scroll further up, so the
        // list goes back to the top first.
        videos.scrollToPosition(0);
        frames();
        SwipeRefreshLayout swipe = teacher.findViewById(R.id.swipeLayout);
        StandIn.setDown(true);
        swipeDown(swipe);
        spinnerSettled(swipe);
        // A refresh that fails must still clear the spinner, or the next swipe would not start a
        // new one.
        waitFor(() -> !swipe.isRefreshing());
        StandIn.setDown(false);
        swipeDown(swipe);
        // With replies working again, a fresh gesture starts refreshing as soon as the finger
        // lifts.
        assertTrue(swipe.isRefreshing());
        spinnerSettled(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // The refresh replaces the 13 paged entries with the first load's 11 rather than adding to
        // them.
        assertEquals(11, ((TeacherDetailAdapter) videos.getAdapter()).getData().size());

        // Row 2 is the second video, since row 0 is the header.
        row(videos, 2).findViewById(R.id.vgItem).performClick();
        // The start may follow an asynchronous reply, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> shadowOf(teacher).peekNextStartedActivity() != null);
        Intent opened = nextStarted(teacher);
        assertEquals(LiveVideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        // The bundle under "data" carries both the serialized video entry and its product number.
        assertEquals("SP0040001", ((VideoDetailBean.ContentBean) opened.getBundleExtra("data").getSerializable("data")).getVideoNo());
        assertEquals("PD20190301SP004", opened.getBundleExtra("data").getString("productNo"));
    }
}
