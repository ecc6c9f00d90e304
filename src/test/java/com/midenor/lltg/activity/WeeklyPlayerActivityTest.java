/*
 * Tests the weekly reader screens, WeeklyPlayerActivity and WeeklyShowActivity. openNewestIssue
 * signs in, records a purchase and opens the newest issue from the weekly tab's list. The tests
 * then check the page indicator, the IssueRead row whose readPageNum follows the current page, bar
 * toggling by a tap, the brightness seek bar, rotation, back, and the collect toggle. tap and
 * tapHidesThenShowsBars send raw touch events through the activity and advance the main looper
 * clock, so each tap is handled as a single tap. collected and read query the DBFlow tables by
 * weekly number.
 */
package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.custom.ScaleView;
import com.midenor.lltg.db.Issue;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.IssueRead_Table;
import com.midenor.lltg.db.Issue_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeeklyPlayerActivityTest extends HomeTabsTestCase {

    /** Signed in with the product bought: the weekly tab's newest issue (股票池周刊第2期, 2 pages) opened. */
    private WeeklyPlayerActivity openNewestIssue() {
        signInAsUser();
        StandIn.recordPurchase(PHONE, "PD20170830ZK003");
        final ListView list = openTab(3).findViewById(R.id.week_lv_xjcb);
        // Position 1 is clicked next, so at least two entries must be present before the click.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);
        return follow(home, WeeklyPlayerActivity.class);
    }

    private static Issue collected() {
        // querySingle yields null when no row matches, which the collect test uses to show the row
        // was removed.
        return new Select().from(Issue.class).where(Issue_Table.mId.eq("WK0030002")).querySingle();
    }

    private static IssueRead read(String weeklyNo) {
        return new Select().from(IssueRead.class).where(IssueRead_Table.mId.eq(weeklyNo)).querySingle();
    }

    /** A finger put down and lifted on the middle of the screen, as the window hands it to the activity. */
    private static void tap(Activity screen) {
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events share downTime t and are 50 ms apart at the same point, which
        // makes one short tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 250, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // past a double tap and the slide
        idle();
    }

    /**
     * Taps until the top bar has slid out (the bars' flag is static: a screen opened after one left with
     * its bars hidden keeps them on its first tap), then once more; gives whether it came back.
     */
    private static boolean tapHidesThenShowsBars(Activity screen) {
        final View top = screen.findViewById(R.id.ll_top);
        // Taps at most twice while the top bar is still at translation 0; a second tap is only
        // needed when the first one brought back bars that a prior screen left hidden.
        for (int i = 0; i < 2 && top.getTranslationY() == 0; i++) {
            tap(screen);
        }
        // Hidden means slid up by exactly the bar's height, compared within 0.1 px.
        assertEquals(-top.getHeight(), top.getTranslationY(), 0.1);
        tap(screen);
        // True only when the bar's translation has returned to 0 after the extra tap.
        return top.getTranslationY() == 0;
    }

    @Test
    public void readerShowsPagesStoresEachPage_tapTogglesBars_brightness_rotate_back() {
        final WeeklyPlayerActivity reader = openNewestIssue();
        final TextView index = reader.findViewById(R.id.index);
        final ViewPager pager = reader.findViewById(R.id.pic_viewPager);
        // Waits for both the "1/2" indicator and a drawable on the first page's ScaleView, so the
        // read record is written before it is queried.
        waitFor(() -> "1/2".equals(index.getText().toString()) && pager.getChildCount() > 0
                && ((ScaleView) pager.getChildAt(0).findViewById(R.id.sav)).getDrawable() != null);
        IssueRead read = read("WK0030002");
        assertEquals("股票池周刊第2期 科技成长", read.title);
        assertEquals("股票池周刊", read.type);
        assertEquals("2024-05-17", read.date);
        // Showing page 1 stores readPageNum 1; moving to page 2 updates the same row to 2 rather
        // than adding another.
        assertEquals(1, read.readPageNum);

        pager.setCurrentItem(1);
        idle();
        assertEquals("2/2", index.getText().toString());
        assertEquals(2, read("WK0030002").readPageNum);

        assertTrue(tapHidesThenShowsBars(reader));

        View light = reader.findViewById(R.id.ll_light);
        reader.findViewById(R.id.toolbar_light).performClick();
        assertEquals(View.VISIBLE, light.getVisibility());
        ((SeekBar) reader.findViewById(R.id.seekbar_light)).setProgress(35);
        // Seek bar progress 35 yields window brightness 0.35, which matches progress divided by
        // 100.
        assertEquals(0.35f, reader.getWindow().getAttributes().screenBrightness, 0.001);

        reader.findViewById(R.id.toolbar_flip).performClick();
        // The flip button requests landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());

        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
    }

    /** WeeklyShowActivity: nothing in the app starts it; it is given the reader's extras. */
    @Test
    public void showScreenLoadsPagesAndTogglesBarsOnATap() {
        signInAsUser();
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        final WeeklyShowActivity show = launch(WeeklyShowActivity.class, new Intent(app, WeeklyShowActivity.class)
                .putExtra("weeklyNo", "WK0010001").putExtra("productNo", "PD20170830ZK001")
                .putExtra("type", "黄金周刊").putExtra("title", "黄金周刊第1期 节后行情展望")
                .putExtra("time", "2024-05-06")).get();
        final TextView index = show.findViewById(R.id.index);
        waitFor(() -> "1/3".equals(index.getText().toString()));
        ((ViewPager) show.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        assertEquals("3/3", index.getText().toString());
        assertEquals(3, read("WK0010001").readPageNum);
        assertTrue(tapHidesThenShowsBars(show));
        show.findViewById(R.id.arrow_left).performClick();
        assertTrue(show.isFinishing());
    }

    private WeeklyShowActivity show(String weeklyNo, String productNo) {
        return launch(WeeklyShowActivity.class, new Intent(app, WeeklyShowActivity.class)
                .putExtra("weeklyNo", weeklyNo).putExtra("productNo", productNo)).get();
    }

    @Test
    public void showScreen_eachIssueLoadsItsOwnPages_alsoInLandscape_backAfterAReplyWithoutPages() {
        signInAsUser();
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        StandIn.recordPurchase(PHONE, "PD20170830ZK003");
        final WeeklyShowActivity first = show("WK0010001", "PD20170830ZK001");
        waitFor(() -> "1/3".equals(text(first.getWindow().getDecorView(), R.id.index)));
        first.finish(); // not by back or the arrow
        // From here on, activities are created with landscape configuration; the second issue must
        // still show its own 2 pages, not the first issue's 3.
        RuntimeEnvironment.setQualifiers("+land");
        final WeeklyShowActivity second = show("WK0030002", "PD20170830ZK003");
        waitFor(() -> "1/2".equals(text(second.getWindow().getDecorView(), R.id.index)));

        WeeklyShowActivity refused = show("WK0020001", "PD20170830ZK002"); // not bought: no pages
        // The toast is the signal that the reply carried no pages; back is pressed only after it
        // appears.
        waitFor(() -> refused.getString(R.string.login_or_refresh_grant_code).equals(ShadowToast.getTextOfLatestToast()));
        refused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void collect_signedOutGoesToLogin_firstTapSaves_secondRemoves() {
        WeeklyPlayerActivity reader = openNewestIssue();
        ImageView icon = reader.findViewById(R.id.btn_collect);
        View collect = reader.findViewById(R.id.toolbar_collect);

        collect.performClick();
        // The first click stores an Issue row for PHONE, switches the icon to the focused drawable
        // and toasts collection_success.
        assertEquals(PHONE, collected().user);
        assertEquals(R.drawable.collection_focused, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(reader.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());

        // The second click deletes the row, restores the normal icon and toasts collection_fail.
        collect.performClick();
        assertNull(collected());
        assertEquals(R.drawable.collection_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(reader.getString(R.string.collection_fail), ShadowToast.getTextOfLatestToast());

        BaseApplication.token = ""; // signed out meanwhile (Settings > log out)
        collect.performClick();
        // With an empty token the click starts LoginActivity instead, and no row is stored.
        assertEquals(LoginActivity.class.getName(), nextStarted(reader).getComponent().getClassName());
        assertEquals(reader.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertNull(collected());
    }
}
