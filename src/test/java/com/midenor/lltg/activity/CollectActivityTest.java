/*
 * Checks the collect screen reached from the Mine tab. It seeds saved news and weekly issues for
 * the signed-in user, plus one news row for another user, then works through the screen's two
 * pager pages. shownList waits until the pager has settled on its current page and returns that
 * page's inner list, so each assertion reads the rows actually on screen. The test deletes rows
 * and checks both the table and the list, and taps rows to check the intents started for the web
 * page and for the weekly reader.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.Issue;
import com.midenor.lltg.db.Issue_Table;
import com.midenor.lltg.db.News;
import com.midenor.lltg.db.News_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;

import java.util.Date;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CollectActivityTest extends HomeTabsTestCase {

    /** The list of the page the pager shows, once its slide is over (frames drive it) and laid out. */
    static ListView shownList(final ViewPager pager) {
        // computeScroll is called on each poll so the pager's slide moves forward. The wait ends
        // when scrollX equals the current page times the pager width and no layout is pending:
        // page 1 of a 1080-wide pager settles at scrollX 1080.
        waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth() && !pager.isLayoutRequested();
        });
        // Pages sit side by side, so the page on screen is the child whose left edge equals the
        // settled scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((PullToRefreshListView) page.findViewById(R.id.collect_lv)).getRefreshableView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void news(String id, String title, long when, String user) {
        News n = new News();
        n.news_id = id;
        n.title = title;
        n.url = "https://www.stockapp.example/info?informationNo=" + id;
        n.image = "http://resource.stockapp.example/pic/news_" + id.toLowerCase() + ".png";
        n.releaseDate = "2024-05-16";
        // operatorDate is the time the list sorts on, newest first, so a larger when puts the row
        // higher.
        n.operatorDate = new Date(when);
        n.user = user;
        n.save();
    }

    private static void issue(String weeklyNo, String title, String date, int page, long when) {
        Issue i = new Issue();
        i.mId = weeklyNo;
        i.title = title;
        i.type = "黄金周刊";
        i.productNo = "PD20170830ZK001";
        i.date = date;
        i.readPageNum = page;
        i.operatorDate = new Date(when);
        i.user = PHONE;
        i.save();
    }

    @Test
    public void usersNewsAndIssuesNewestFirst_deleteRemovesOne_tapOpensIt() {
        signInAsUser();
        // Records the user's purchase of the product that both saved issues carry before the
        // reader is opened from this list.
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        // ZX0001 is saved at 2000 ms and ZX0002 at 1000 ms, so ZX0001 heads the list. ZX0003
        // belongs to another user and must not appear, which is why two rows are expected.
        news("ZX0002", "消费数据超预期", 1000, PHONE);
        news("ZX0001", "央行公开市场操作点评", 2000, PHONE);
        news("ZX0003", "another user's", 3000, "13900000000");
        issue("WK0010002", "黄金周刊第2期 业绩季复盘", "2024-05-13", 1, 1000);
        issue("WK0010001", "黄金周刊第1期 节后行情展望", "2024-05-06", 2, 2000);
        final CollectActivity collect = openFromMine(R.id.rl_my_collect, CollectActivity.class);
        ViewPager pager = collect.findViewById(R.id.view_pager);

        ListView news = shownList(pager);
        assertEquals(2, news.getChildCount());
        assertEquals("央行公开市场操作点评", text(news.getChildAt(0), R.id.title));
        // Deleting the second row, ZX0002, must remove it from the table and leave one row once
        // the shown list is read again.
        news.getChildAt(1).findViewById(R.id.delete).performClick();
        assertNull(new Select().from(News.class).where(News_Table.news_id.eq("ZX0002")).querySingle());
        assertEquals(1, shownList(pager).getChildCount());
        // After the delete, row 0 is ZX0001, the one item left, so its tap must start the web page
        // for ZX0001.
        news.getChildAt(0).findViewById(R.id.item).performClick();
        Intent web = nextStarted(collect);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ZX0001", web.getStringExtra("informationNo"));
        assertEquals("3", web.getStringExtra("type"));

        ((ViewGroup) ((ViewGroup) collect.findViewById(R.id.titles)).getChildAt(0)).getChildAt(1).performClick();
        // The second title in the title strip has just been tapped to switch the pager to the
        // weekly page, and shownList waits for that slide before any rows are read.
        ListView weekly = shownList(pager);
        assertEquals(2, weekly.getChildCount());
        View newest = weekly.getChildAt(0);
        // WK0010001 was saved at 2000 ms, later than WK0010002, so it is the first row.
        assertEquals("黄金周刊第1期 节后行情展望", text(newest, R.id.collect_title));
        assertEquals(collect.getString(R.string.type, "黄金周刊"), text(newest, R.id.collect_type));
        newest.findViewById(R.id.item).performClick();
        final WeeklyPlayerActivity reader = follow(collect, WeeklyPlayerActivity.class);
        // The time extra carries the issue's stored date, 2024-05-06.
        assertEquals("2024-05-06", reader.getIntent().getStringExtra("time"));
        final TextView index = reader.findViewById(R.id.index);
        // This issue was saved with readPageNum 2, so the reader is expected to show 2/3.
        waitFor(() -> "2/3".equals(index.getText().toString()));

        // Deleting the older issue leaves one of the user's issues in the table and one row on the
        // weekly page.
        weekly.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(1, new Select().from(Issue.class).where(Issue_Table.user.eq(PHONE)).queryList().size());
        assertEquals(1, shownList(pager).getChildCount());
    }
}
