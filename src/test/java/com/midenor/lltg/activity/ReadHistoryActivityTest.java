/*
 * Checks the read-history screen's three tabs (news, weekly issues and class videos) against rows
 * saved straight into the database. seed stores rows both for the signed-in phone and for
 * OTHER_USER, so the test can show that listing and clearing touch only the current user's rows.
 * The tabs are visited in order through showTab, and each is opened, deleted from or cleared.
 */
package com.midenor.lltg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.db.ClassRoomRead_Table;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.IssueRead_Table;
import com.midenor.lltg.db.NewsRead;
import com.midenor.lltg.db.NewsRead_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import server.StandIn;

import midenor.tougu.ebook.R;

import static com.midenor.lltg.activity.CollectActivityTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReadHistoryActivityTest extends HomeTabsTestCase {

    /**
     * Owner of the rows that must survive every clear.
     */
    private static final String OTHER_USER = "13900000000";
    /**
     * A fixed afternoon in local time; the weekly rows use it and two seconds after it, so the
     * formatted read time can be checked to the second.
     */
    private static final long AFTERNOON = new GregorianCalendar(2024, Calendar.MAY, 6, 15, 30).getTimeInMillis();

    /**
     * Saves one weekly read row, always under the same product; page becomes the reader's start
     * page and when becomes the row's operator date.
     */
    private static void issueRead(String weeklyNo, String title, String date, int page, long when, String user) {
        IssueRead r = new IssueRead();
        r.mId = weeklyNo;
        r.title = title;
        r.type = "黄金周刊";
        r.productNo = "PD20170830ZK001";
        r.date = date;
        r.readPageNum = page;
        r.operatorDate = new Date(when);
        r.user = user;
        r.save();
    }

    /**
     * News and class rows get small epoch times, while the phone's weekly rows get AFTERNOON and
     * AFTERNOON + 2000; one weekly row and one class row belong to OTHER_USER.
     */
    private void seed() {
        NewsRead n = new NewsRead();
        n.news_id = "ZX0001";
        n.title = "央行公开市场操作点评";
        n.url = "https://www.stockapp.example/info?informationNo=ZX0001";
        n.operatorDate = new Date(1000);
        n.user = PHONE;
        n.save();
        issueRead("WK0010002", "黄金周刊第2期 业绩季复盘", "2024-05-13", 2, AFTERNOON, PHONE);
        issueRead("WK0010001", "黄金周刊第1期 节后行情展望", "2024-05-06", 3, AFTERNOON + 2000, PHONE);
        issueRead("WK0010003", "黄金周刊第3期", "2024-05-20", 1, 3000, OTHER_USER);
        for (String user : new String[]{PHONE, OTHER_USER}) {
            ClassRoomRead c = new ClassRoomRead();
            // The two class rows differ in video number, so the row that opens can be told apart.
            c.videoNo = user.equals(PHONE) ? "SP0010001" : "SP0010002";
            c.productNo = "PD20190301SP001";
            c.name = "趋势线的画法";
            c.operatorDate = new Date(1000);
            c.user = user;
            c.save();
        }
    }

    /**
     * The tab strip's tabs are children of its first child, so indexes 0 to 2 select news, weekly
     * and class.
     */
    private static void showTab(ReadHistoryActivity history, int index) {
        ((ViewGroup) ((ViewGroup) history.findViewById(R.id.titles)).getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void threeTabs_deleteOne_clearAsksThenEmptiesTheUsersOwn_tapOpensAgain() {
        signInAsUser();
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        seed();
        final ReadHistoryActivity history = openFromMine(R.id.rl_my_history, ReadHistoryActivity.class);
        ViewPager pager = history.findViewById(R.id.view_pager);
        View clear = history.findViewById(R.id.clear);

        ListView news = shownList(pager);
        assertEquals("央行公开市场操作点评", text(news.getChildAt(0), R.id.title));
        // Deleting the only news row removes it from the database and from the list, so clear then
        // has nothing to confirm and just toasts.
        news.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(0, new Select().from(NewsRead.class).where(NewsRead_Table.user.eq(PHONE)).queryList().size());
        assertEquals(0, shownList(pager).getChildCount());
        clear.performClick();
        assertEquals(history.getString(R.string.no_data_to_clear), ShadowToast.getTextOfLatestToast());

        showTab(history, 1);
        ListView weekly = shownList(pager);
        // Only the phone's two weekly rows show, newest first: the row saved 2000 ms later is at
        // index 0, and its time reads 15:30 plus two seconds.
        assertEquals(2, weekly.getChildCount());
        assertEquals("黄金周刊第1期 节后行情展望", text(weekly.getChildAt(0), R.id.history_title));
        assertEquals(history.getString(R.string.read_page_no, 3), text(weekly.getChildAt(0), R.id.read_position));
        assertEquals("2024-05-06 15:30:02", text(weekly.getChildAt(0), R.id.history_date));
        weekly.getChildAt(0).findViewById(R.id.item).performClick();
        // The reader does not start at once, so the test waits for the start before taking it.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent reader = nextStarted(history);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("WK0010001", reader.getStringExtra("weeklyNo"));
        // The reader receives the stored page as readpage and the issue's date as time.
        assertEquals(3, reader.getIntExtra("readpage", 0));
        assertEquals("2024-05-06", reader.getStringExtra("time"));

        clear.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(history.getString(R.string.confirm_clear_read_weekly), shadowOf(ask).getMessage().toString());
        // Confirming removes only the phone's weekly rows; the other user's row remains.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new Select().from(IssueRead.class).where(IssueRead_Table.user.eq(PHONE)).queryList().size());
        assertEquals(1, new Select().from(IssueRead.class).where(IssueRead_Table.user.eq(OTHER_USER)).queryList().size());
        assertEquals(0, shownList(pager).getChildCount());

        showTab(history, 2);
        ListView classes = shownList(pager);
        assertEquals("趋势线的画法", text(classes.getChildAt(0), R.id.tv_name));
        classes.getChildAt(0).findViewById(R.id.vgItem).performClick();
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent video = nextStarted(history);
        assertEquals(LiveVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The class row reopens by passing a video detail with the stored video number in the data
        // bundle, together with its product number.
        VideoDetailBean.ContentBean detail = (VideoDetailBean.ContentBean) video.getBundleExtra("data").getSerializable("data");
        assertEquals("SP0010001", detail.getVideoNo());
        assertEquals("PD20190301SP001", video.getBundleExtra("data").getString("productNo"));

        clear.performClick();
        // The class tab's clear also asks first; confirming empties the list and keeps the other
        // user's row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, shownList(pager).getChildCount());
        assertEquals(1, new Select().from(ClassRoomRead.class).where(ClassRoomRead_Table.user.eq(OTHER_USER)).queryList().size());
    }
}
