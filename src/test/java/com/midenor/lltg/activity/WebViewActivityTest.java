/*
 * Checks WebViewActivity as reached from HomeActivity in two ways: from a news row opened by a
 * signed-in buyer, and from the gold-edition product tile. For the news page, the test asserts
 * that the WebView loaded the intent's url extra and shows the title. It also asserts that exactly
 * one read-history row is written, and that the action button first saves a News row and then
 * removes it. For the product page, the same button shares through a chooser that wraps a send
 * intent, and no read row is written. Both tests read the database through readList and
 * collectList, which filter on the user name from ConfigUtils.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.db.News;
import com.midenor.lltg.db.NewsRead;
import com.midenor.lltg.db.NewsRead_Table;
import com.midenor.lltg.db.News_Table;
import com.midenor.lltg.fragment.NewsNewFragmentTest;
import com.midenor.lltg.utils.ConfigUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestCase {

    /** What the read-history and collect pages list: the current user's rows. */
    private List<NewsRead> readList() {
        return new Select().from(NewsRead.class).where(NewsRead_Table.user.eq(user())).queryList();
    }

    /**
     * Saved News rows for the same user; the news test expects one row after the first collect
     * click and none after the second.
     */
    private List<News> collectList() {
        return new Select().from(News.class).where(News_Table.user.eq(user())).queryList();
    }

    /**
     * Falls back to the app's default_username string when no "username" preference is stored, so
     * both queries always have a value to compare against.
     */
    private String user() {
        return ConfigUtils.getString("username", app.getString(R.string.default_username));
    }

    @Test
    public void newsPage_showsUrlAndTitle_recordsRead_collectsAndUncollects() {
        signIn();
        StandIn.recordPurchase(PHONE, "PD20180101ZX001");
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Clicks news list position 1 and then takes the intent the home screen starts; that
        // intent's url extra is the reference for the WebView and the saved row below.
        NewsNewFragmentTest.openNewsTab(home).performItemClick(null, 1, 0);
        Intent opened = NewsNewFragmentTest.waitForNext(home);
        WebViewActivity page = launch(WebViewActivity.class, opened).get();

        assertEquals(opened.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("央行公开市场操作点评", ((TextView) page.findViewById(R.id.title)).getText().toString());
        List<NewsRead> read = readList();
        assertEquals(1, read.size());
        assertEquals("ZX0001", read.get(0).news_id);
        assertEquals("央行公开市场操作点评", read.get(0).title);

        TextView collect = (TextView) page.findViewById(R.id.tv_action);
        assertEquals("收藏", collect.getText().toString());
        // The first click changes the label to the collected text and stores a News row whose url
        // equals the page's url extra.
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        List<News> saved = collectList();
        assertEquals(1, saved.size());
        assertEquals(opened.getStringExtra("url"), saved.get(0).url);
        // A second click on the same button deletes the row and shows a toast, so the button
        // toggles rather than adding duplicates.
        collect.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(collectList().isEmpty());
    }

    @Test
    public void productPage_sharesItsTitleAndText() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.findViewById(R.id.ll_gold_edition).performClick();
        // The tile click starts the page, and the intent it started is launched as is, so the
        // title comes from the first HOME_TEXT entry.
        WebViewActivity page = launch(WebViewActivity.class, nextStarted(home)).get();
        assertEquals(app.getResources().getStringArray(R.array.HOME_TEXT)[0],
                ((TextView) page.findViewById(R.id.title)).getText().toString());

        TextView share = (TextView) page.findViewById(R.id.tv_action);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        // Sharing goes through ACTION_CHOOSER; the actual send intent is carried in EXTRA_INTENT
        // and holds the subject and the first HOME_SHARE_MSG entry.
        Intent chooser = nextStarted(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("黄金版周刊套餐", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getResources().getStringArray(R.array.HOME_SHARE_MSG)[0], send.getStringExtra(Intent.EXTRA_TEXT));
        // Unlike the news page, opening and sharing a product page records nothing in read
        // history.
        assertTrue(readList().isEmpty());
    }
}
