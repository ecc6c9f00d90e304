/*
 * Checks the search screen's three result lists: info, video class and weekly. One keyword fills
 * all three lists, each row opens its own screen once the purchase check passes, and each list
 * pages on its own. search types a word and fires the IME search action, which starts a query.
 * Results arrive later, so every count is polled with waitFor. StandIn is the server whose
 * purchases and down switch the test sets.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.live.LiveVideoPlayActivity;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.db.ClassRoomRead_Table;
import com.midenor.lltg.fragment.WeeklyFragment;
import com.midenor.lltg.fragment.NewsNewFragmentTest;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import midenor.tougu.ebook.R;
import server.StandIn;

import static com.midenor.lltg.fragment.NewsNewFragmentTest.footer;
import static com.midenor.lltg.fragment.NewsNewFragmentTest.items;
import static com.midenor.lltg.fragment.NewsNewFragmentTest.loadMore;
import static org.junit.Assert.assertEquals;

public class HomeSearchActivityTest extends AppTestCase {

    private static void search(HomeSearchActivity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.requestFocus();
        box.setText(word);
        // Sends the same editor action that the keyboard's search key sends.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListView list(HomeSearchActivity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    private static void tap(ListView list, int item, int id) {
        // getView builds the row for that position from the adapter, so a row does not have to be
        // on screen to be tapped.
        items(list).getView(item, null, list).findViewById(id).performClick();
    }

    @Test
    public void keywordFillsTheThreeTabs_eachPagesItsOwnAndOpensBehindThePurchaseCheck() {
        signIn();
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        NewsNewFragmentTest.tapTab(home, 3);
        // The weekly fragment is picked out of the fragment list by its type, and its search row
        // is tapped.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeeklyFragment) f.getView().findViewById(R.id.rl_search).performClick();
        }
        final HomeSearchActivity screen = launch(HomeSearchActivity.class, nextStarted(home)).get();
        // Opened from the weekly tab, the pager starts on page 2, the weekly list.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_content)).getCurrentItem());

        search(screen, "消费");
        final ListView info = list(screen, R.id.lv_info), video = list(screen, R.id.lv_class), weekly = list(screen, R.id.lv_weekly);
        // The adapter is checked for null first, because results may not have arrived yet.
        waitFor(() -> weekly.getAdapter() != null && items(weekly).getCount() == 2);
        assertEquals(1, items(info).getCount());
        assertEquals(1, items(video).getCount());

        tap(weekly, 0, R.id.rl_weekly);
        // Without a purchase, the weekly row is refused with a toast. After recordPurchase the
        // same tap starts the reader for WK0030001.
        waitFor(() -> "您尚未购买该产品，购买后即可查看".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.recordPurchase(PHONE, "PD20170830ZK003");
        tap(weekly, 0, R.id.rl_weekly);
        Intent reader = NewsNewFragmentTest.waitForNext(screen);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("WK0030001", reader.getStringExtra("weeklyNo"));

        // The info row needs its own product purchase before it opens the web page for ZX0002.
        StandIn.recordPurchase(PHONE, "PD20180101ZX002");
        tap(info, 0, R.id.rl_info);
        Intent page = NewsNewFragmentTest.waitForNext(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ZX0002", page.getStringExtra("informationNo"));

        tap(video, 0, R.id.rl_class_odd);
        Intent player = NewsNewFragmentTest.waitForNext(screen);
        assertEquals(LiveVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // Opening the video is expected to save one read record for SP0020002, with the lecturer
        // name taken from the search result.
        List<ClassRoomRead> read = new Select().from(ClassRoomRead.class)
                .where(ClassRoomRead_Table.videoNo.eq("SP0020002")).queryList();
        assertEquals(1, read.size());
        assertEquals("李华", read.get(0).lecturerName);

        // A word with no match must empty all three lists.
        search(screen, "无此内容");
        waitFor(() -> items(weekly).getCount() == 0 && items(info).getCount() == 0 && items(video).getCount() == 0);
        search(screen, "黄金周刊");
        // The first weekly page holds 10 rows. Scrolling to the end fetches the 11th, and the info
        // list stays empty for this word.
        waitFor(() -> items(weekly).getCount() == 10);
        NewsNewFragmentTest.scrollToEnd((PullListView) weekly);
        waitFor(() -> items(weekly).getCount() == 11);
        assertEquals(0, items(info).getCount());
        // An empty word is expected to clear the weekly list as well.
        search(screen, "");
        waitFor(() -> items(weekly).getCount() == 0);
    }

    @Test
    public void eachTabsNextPage_failedOnce_comesOnTheNextTryIntoTheShownList() {
        final HomeSearchActivity screen = launch(HomeSearchActivity.class,
                new Intent(app, HomeSearchActivity.class).putExtra("Type", "1")).get();
        String[] words = {"公告", "技术分析", "黄金周刊"};
        // For each tab, firstRows is the size of the first page and allRows the full result: info
        // 10 then 11, class 5 then 6, weekly 10 then 11.
        int[] lists = {R.id.lv_info, R.id.lv_class, R.id.lv_weekly}, firstRows = {10, 5, 10}, allRows = {11, 6, 11};
        for (int i = 0; i < 3; i++) {
            final PullListView list = (PullListView) list(screen, lists[i]);
            final int first = firstRows[i], all = allRows[i];
            search(screen, words[i]);
            waitFor(() -> list.getAdapter() != null && items(list).getCount() == first);
            // With StandIn down, the next-page request fails, and the footer goes back to its
            // load-more text so another try can be made.
            StandIn.setDown(true);
            loadMore(list);
            waitFor(() -> screen.getString(R.string.pull_list_load_more).equals(footer(list)));
            StandIn.setDown(false);
            // With StandIn back up, the same load-more request brings in the remaining row.
            loadMore(list);
            waitFor(() -> items(list).getCount() == all);
            // The adapter's count must equal the ListView's count, so the new row reached the list
            // on screen and not only the data behind it.
            assertEquals(list.getAdapter().getCount(), list.getCount());
        }
    }
}
