/*
 * Tests the Home tab of HomeActivity: the banner, the live strip, weekly picks behind a purchase
 * check, information paging and refresh, the edition cards and footer, the refund signing step,
 * the hotline popup, and the search and tab links. openHome launches Home into the field that
 * view, list and shownTab read, and waits until the header and first information page are loaded.
 * drag feeds a slow finger gesture through dispatchTouchEvent and settles the looper; swipeToEnd
 * repeats it until the last row shows and returns the footer, whose text gives the load-more
 * state. StandIn calls between steps change replies, and purchases or refunds recorded there
 * change what Home shows.
 */
package com.midenor.lltg.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.HomeSearchActivity;
import com.midenor.lltg.activity.JsWebViewActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.activity.WeeklyPlayerActivity;
import com.midenor.lltg.activity.live.LiveVideoPlayingActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.custom.HorizontalListView;
import com.midenor.lltg.custom.PullListView;
import com.midenor.lltg.custom.ServiceHotlineDialog;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: each job from HomeActivity's first screen, against the stand-in. */
public class HomeNewFragmentTest extends AppTestCase {

    private HomeActivity home;

    /** Home as AppStartActivity opens it, once its header and first information page have come. */
    private HomeActivity openHome() {
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All four loads must be done: list adapter, information rows, the first weekly
                // title and the live cards.
                return list().getAdapter() != null && infoRows() > 0 && ((TextView) view(R.id.tv_weekly_one)).length() > 0
                        && ((HorizontalListView) view(R.id.lv_live_list)).getChildCount() > 0;
            }
        });
        return home;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: the caller's target type decides, so a wrong type only fails where the
        // view is used.
        return (T) home.findViewById(id);
    }

    private PullListView list() {
        return view(R.id.home_lv_list);
    }

    /** Information rows: the list's items less its headers and footers. */
    private int infoRows() {
        PullListView list = list();
        // For example 13 items with 2 headers and 1 footer give 10 information rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast can follow an asynchronous reply, so the text is polled.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static Dialog waitForDialog() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog must be showing, not just created.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** A finger dragging the list by dy pixels (negative: up) and lifting. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts near the bottom for an upward drag and near the top for a downward one, so the
        // whole drag stays in the view: dy -300 on a 1000 px view goes from y 990 to 690.
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10 each, 50 ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Held still before lifting: no fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the layout and any load the gesture started get going before the caller checks.
        settle();
    }

    /** Lets the screen lay itself out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes up until the list's last row shows; the last swipe's end asks for more. */
    private TextView swipeToEnd() {
        PullListView list = list();
        // At most twenty swipes; stops as soon as the last item is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, -300);
        }
        // The last child on screen is the footer, whose text tells whether more is loading or
        // there is no more.
        return (TextView) list.getChildAt(list.getChildCount() - 1);
    }

    private static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private Fragment shownTab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Home hides the tabs it is not showing, so the first fragment that is not hidden is
            // the current tab.
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void bannerShowsTheAdsAndOpensTheTappedOne() {
        openHome();
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        // The banner holds two ads.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Lets the pager lay out the page it moved to before the tap.
        idle();
        pager.getChildAt(1).performClick();

        // awaitStarted waits for the start, which may follow an asynchronous step.
        Intent web = awaitStarted(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/activity/newuser", web.getStringExtra("url"));
        assertEquals("1", web.getStringExtra("type"));
        assertTrue(web.getBooleanExtra("HIDE_TITLE_BAR", false));
    }

    @Test
    public void liveStripShowsTheBill_headerOpensTheRoomSignedIn_elseLogin() {
        openHome();
        assertEquals("正在直播", ((TextView) view(R.id.tv_live_status)).getText().toString());
        assertEquals("周一至周五 20:00-21:00", ((TextView) view(R.id.tv_live_time)).getText().toString());
        HorizontalListView cards = view(R.id.lv_live_list);
        // Four cards in the live strip.
        assertEquals(4, cards.getChildCount());
        assertEquals("盘后直播：今日市场复盘", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("宏观周报", ((TextView) cards.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());

        // Signed out: the server wants a login.
        view(R.id.rl_live).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());

        // After signing in, the same tap opens the live room.
        signIn();
        view(R.id.rl_live).performClick();
        Intent room = awaitStarted(home);
        assertEquals(LiveVideoPlayingActivity.class.getName(), room.getComponent().getClassName());
        LiveInfoBean.ContentBean live = (LiveInfoBean.ContentBean) room.getBundleExtra("data").getSerializable("data");
        assertEquals(2, live.getLiveStatus());
        assertEquals("盘后直播：今日市场复盘", live.getVideoTitle());
        // The room receives the live entry with its three bill entries.
        assertEquals(3, live.getLiveBill().size());
        Activity roomScreen = launch(LiveVideoPlayingActivity.class, room).get();
        assertEquals(View.VISIBLE, roomScreen.findViewById(R.id.ll_notice_list).getVisibility());

        // An expired token: the credentials go and Login opens.
        BaseApplication.token = "expired-token";
        // The same tap with an expired token must clear the credentials.
        view(R.id.rl_live).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        // The stored token is now empty.
        assertEquals("", ConfigUtils.getString("access_token", "x"));
    }

    @Test
    public void weeklyPicksShowTheNewestThree_purchaseCheckGuardsTheReader_titleOpensWeeklyTab() {
        signIn();
        openHome();
        // The three weekly slots show the newest issue of each line.
        assertEquals("股票池周刊第2期 科技成长", ((TextView) view(R.id.tv_weekly_one)).getText().toString());
        assertEquals("铂金周刊第2期 资产配置", ((TextView) view(R.id.tv_weekly_two)).getText().toString());
        assertEquals("体验周刊第2期 均线入门", ((TextView) view(R.id.tv_weekly_three)).getText().toString());

        view(R.id.ll_weekly_two).performClick();
        waitForToast("您尚未购买该产品，购买后即可查看");
        // Without a purchase only the toast appears; no screen starts.
        assertNull(nextStarted(home));

        // PHONE is the signed-in account, so the purchase applies to this user.
        StandIn.recordPurchase(PHONE, "PD20180723ZK005");
        view(R.id.ll_weekly_two).performClick();
        // With the purchase recorded, the same tap opens the reader with the product and issue
        // numbers.
        Intent reader = awaitStarted(home);
        assertEquals(WeeklyPlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("PD20180723ZK005", reader.getStringExtra("productNo"));
        assertEquals("WK0050002", reader.getStringExtra("weeklyNo"));
        assertEquals("铂金周刊", reader.getStringExtra("type"));
        assertEquals("铂金周刊第2期 资产配置", reader.getStringExtra("title"));

        view(R.id.rl_weekly).performClick();
        idle();
        // The weekly title switches Home to the weekly tab instead of starting a screen.
        assertTrue(shownTab() instanceof WeeklyFragment);
    }

    @Test
    public void newestInformationPagesByTenUpToThreePages_refreshes_andOpensAnAllowedItem() {
        signIn();
        openHome();
        // The first page has ten rows.
        assertEquals(10, infoRows());
        StandIn.setDown(true);
        // The swipe's page request fails while StandIn is down.
        TextView more = swipeToEnd();
        // The failed page closes its footer; the next swipe asks again.
        waitForText(more, home.getString(R.string.pull_list_load_more));
        StandIn.setDown(false);
        // One more drag asks again, now with working replies.
        drag(list(), -300);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Page 2 adds two rows: 10 + 2 = 12.
                return infoRows() == 12;
            }
        });
        // The list's count matches its adapter, headers and footers included.
        assertEquals(list().getAdapter().getCount(), list().getCount());
        // Page 3 comes back empty; after it no fourth page is asked for.
        waitForText(more, home.getString(R.string.pull_list_load_more));
        drag(list(), -300);
        waitForText(more, home.getString(R.string.pull_list_load_more));
        drag(list(), -300);
        assertEquals(home.getString(R.string.pull_list_no_more), more.getText().toString());
        // Still 12 rows: the empty page added none.
        assertEquals(12, infoRows());

        // Drags down until the first item shows; the drag after that pulls to refresh.
        for (int i = 0; i < 20 && list().getFirstVisiblePosition() > 0; i++) {
            drag(list(), 300);
        }
        drag(list(), 300);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refresh returns to the first page's ten rows.
                return infoRows() == 10;
            }
        });

        drag(list(), -300);
        // Adapter position 2 is the first information row after the two headers; subtracting the
        // first visible position gives its child index, e.g. first visible 1 gives child 1.
        View firstRow = list().getChildAt(2 - list().getFirstVisiblePosition());
        assertEquals("央行公开市场操作点评", ((TextView) firstRow.findViewById(R.id.tv_title)).getText().toString());
        firstRow.findViewById(R.id.rl_info).performClick();
        // An information item of an unbought product shows the toast and opens nothing.
        waitForToast("您尚未购买该产品，购买后即可查看");
        assertNull(nextStarted(home));
        StandIn.recordPurchase(PHONE, "PD20180101ZX001");
        firstRow.findViewById(R.id.rl_info).performClick();
        Intent web = awaitStarted(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ZX0001", web.getStringExtra("informationNo"));
        assertEquals("collect", web.getStringExtra("actionType"));
        assertEquals("3", web.getStringExtra("type"));
        // The page's url carries the information number as a query parameter.
        assertTrue(web.getStringExtra("url").contains("informationNo=ZX0001"));
    }

    @Test
    public void editionCardsAndFooterOpenTheirPagesWithTokenAndOwnTexts() {
        signIn();
        openHome();
        // Each array is indexed like the cards; index 3 belongs to the footer.
        String[] titles = home.getResources().getStringArray(R.array.HOME_TEXT);
        String[] shareTitles = home.getResources().getStringArray(R.array.HOME_SHARE_TITLE);
        String[] shareMsgs = home.getResources().getStringArray(R.array.HOME_SHARE_MSG);
        int[] cards = {R.id.ll_gold_edition, R.id.ll_platinum_edition, R.id.ll_diamond_edition};
        String[] pages = {"goldenMeal", "platinumMeal", "diamondsMeal"};
        for (int i = 0; i < cards.length; i++) {
            view(cards[i]).performClick();
            // nextStarted is read at once, so each card's tap must start its page synchronously.
            Intent web = nextStarted(home);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The page url carries the current token.
            assertEquals("https://h5.example/" + pages[i] + "?accessToken=" + BaseApplication.token,
                    web.getStringExtra("url"));
            assertEquals("share", web.getStringExtra("actionType"));
            assertEquals(titles[i], web.getStringExtra("title"));
            assertEquals(shareTitles[i], web.getStringExtra("sharetitle"));
            assertEquals(shareMsgs[i], web.getStringExtra("sharemsg"));
        }
        // The footer is only laid out once the list's end is on screen.
        swipeToEnd();
        view(R.id.ll_footer).performClick();
        Intent web = nextStarted(home);
        assertEquals("https://h5.example/productIntroduction?accessToken=" + BaseApplication.token,
                web.getStringExtra("url"));
        assertEquals(shareTitles[3], web.getStringExtra("sharetitle"));
        assertEquals(shareMsgs[3], web.getStringExtra("sharemsg"));
    }

    @Test
    public void refundStepAsksToSign_signingPageReturnsToHomeWhichThenShowsThePopup() {
        // A refund recorded on a purchase makes Home ask to sign as soon as it loads.
        StandIn.recordRefund(StandIn.recordPurchase(PHONE, "PD20170830ZK001"), 1);
        signIn();
        openHome();
        AlertDialog ask = (AlertDialog) waitForDialog();
        assertEquals(home.getString(R.string.ratify_accord_by_sign), shadowOf(ask).getMessage().toString());
        // The positive button opens the signing page.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent signing = nextStarted(home);
        assertEquals(JsWebViewActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/refund", signing.getStringExtra("url"));
        assertTrue(signing.getBooleanExtra("isSign", false));
        JsWebViewActivity page = launch(JsWebViewActivity.class, signing).get();
        // Back on the signing page sets result code 8 and finishes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(8, shadowOf(page).getResultCode());
        // Robolectric does not deliver results by itself, so the result is fed to Home directly.
        shadowOf(home).receiveResult(signing, 8, null);
        // Home answers result 8 by showing the hotline popup.
        assertTrue(waitForDialog() instanceof ServiceHotlineDialog);
    }

    @Test
    public void popupShowsWhenTheServerSaysOpen_dontShowAgainTellsTheServer() {
        signIn();
        openHome();
        Dialog popup = waitForDialog();
        assertTrue(popup instanceof ServiceHotlineDialog);
        // The "open" reply is stored as "1".
        assertEquals("1", ConfigUtils.getString("is_ad_un_tip", ""));
        View noTips = popup.findViewById(R.id.btn_no_tips);
        assertEquals(View.VISIBLE, noTips.getVisibility());
        // Tapping the no-tips button sends the choice, and the stored flag turns to "0".
        noTips.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(ConfigUtils.getString("is_ad_un_tip", ""));
            }
        });
        assertFalse(popup.isShowing());

        // The server now says closed: a new Home shows none, the hotline button still does.
        ShadowDialog.reset();
        // Cleared so the wait below sees the new Home's own reply.
        ConfigUtils.putString("is_ad_un_tip", "");
        openHome();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(ConfigUtils.getString("is_ad_un_tip", ""));
            }
        });
        // With the server saying closed, no popup appears.
        assertNull(ShadowDialog.getLatestDialog());
        view(R.id.rl_service_hotline).performClick();
        // Opened from the hotline button, the popup hides its no-tips button.
        assertEquals(View.GONE, waitForDialog().findViewById(R.id.btn_no_tips).getVisibility());
    }

    @Test
    public void searchBarOpensSearchOnInformation_informationLinkOpensNewsTab() {
        openHome();
        view(R.id.ll_search).performClick();
        Intent search = nextStarted(home);
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search opens with Type "1", the information search.
        assertEquals("1", search.getStringExtra("Type"));
        HomeSearchActivity searchScreen = launch(HomeSearchActivity.class, search).get();
        // The search screen starts on its first page.
        assertEquals(0, ((ViewPager) searchScreen.findViewById(R.id.vp_content)).getCurrentItem());

        view(R.id.rl_information).performClick();
        idle();
        // The information link switches Home to the news tab.
        assertTrue(shownTab() instanceof NewsNewFragment);
    }
}
