/*
 * Robolectric tests for the Mine tab (tab 4 of HomeActivity), driven against the StandIn server.
 * Signed out, the tab shows the guest name and default hint, and each entry sends the user to
 * LoginActivity. mineOfMember records a purchase, signs in and waits for the VIP row; the two
 * member tests build on it. The first covers the message icon and flag, the timed clear-cache
 * panel and the renew page URL. The second covers the message shown when StandIn no longer holds
 * the purchase.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.MessageActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineNewFragmentTest extends AppTestCase {

    @Test
    public void signedOut_guestNameAndHint_entriesSendToLogin() {
        // selectTab(4) switches to Mine. idle() then runs the work posted to the main looper, so
        // the views are filled in before the assertions read them.
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        idle();

        assertEquals("游客", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(app.getString(R.string.default_userinfo_hint),
                ((TextView) home.findViewById(R.id.tv_user_info)).getText().toString());

        // Signed out, every one of these six entries must start LoginActivity instead of its own
        // screen.
        int[] entries = {R.id.tv_user_name, R.id.rl_my_collect, R.id.rl_my_history, R.id.rl_user_risk_assessment,
                R.id.rl_user_user_info, R.id.rl_my_book};
        for (int id : entries) {
            // The toast is reset on each pass, so a toast left by an earlier entry cannot be
            // mistaken for one from this click.
            ShadowToast.reset();
            home.findViewById(id).performClick();
            idle();
            assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
            boolean says = id == R.id.rl_my_collect || id == R.id.rl_my_history; // these two also say why
            // For the other four entries the expected value is null, meaning the click raised no
            // toast at all.
            assertEquals(says ? app.getString(R.string.login_first) : null, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A gold (vip 1) member signed in, on the Mine tab once it shows the VIP row. */
    private ActivityController<HomeActivity> mineOfMember() {
        // The purchase is recorded before signIn, so the session that follows already holds
        // PD20170830ZK001, the code the renew URL is later checked for.
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        signIn();
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        controller.get().selectTab(4);
        idle();
        View vip = controller.get().findViewById(R.id.rl_vip);
        // The VIP row turns visible only after the member data arrives, so waitFor polls for it;
        // callers rely on the row being ready.
        waitFor(() -> vip.getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void member_messagesIconClearsWhenOpened_clearCacheEmptiesTheCacheDirAndToasts_renewOpensItsPage() throws Exception {
        ActivityController<HomeActivity> controller = mineOfMember();
        HomeActivity home = controller.get();
        View icon = home.findViewById(R.id.iv_msg);
        // The broadcast is scoped to the app's package, with the package name as its category, and
        // carries JPush's message id and text extras like a received push message.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "黄金周刊第3期已发布"));
        idle();
        // getCreatedFromResId tells which drawable resource the icon's background was built from;
        // here it is the unread-message icon.
        assertEquals(R.drawable.home_user_have_message, shadowOf(icon.getBackground()).getCreatedFromResId());

        home.findViewById(R.id.rl_msg).performClick();
        idle(); // ButterKnife takes the next click only after this one is handled
        // The "messageflag" setting defaults to true, so reading false proves that the click wrote
        // it.
        assertFalse(ConfigUtils.getBoolean(app, "messageflag", true));
        assertEquals(MessageActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Pausing and resuming runs onResume again, which redraws the icon from the cleared flag.
        controller.pause().resume(); // back from the message list
        assertEquals(R.drawable.home_user_message_normal, shadowOf(icon.getBackground()).getCreatedFromResId());

        // clear cache: the loading frames turn, the panel hides after one second with the toast
        // and the cache directory emptied
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/0.tmp");
        cached.getParentFile().mkdirs();
        // createNewFile returns true only if the file did not exist, so the later empty check
        // proves that the click deleted something.
        assertTrue(cached.createNewFile());
        ShadowToast.reset();
        home.findViewById(R.id.rl_user_clear_cache).performClick();
        AnimationDrawable frames = (AnimationDrawable) home.findViewById(R.id.iv).getBackground();
        assertEquals(12, frames.getNumberOfFrames());
        // Index 11 is the last of the 12 frames.
        assertEquals(R.drawable.loading_12, shadowOf(frames.getFrame(11)).getCreatedFromResId());
        assertTrue(frames.isRunning());
        View panel = home.findViewById(R.id.clearing);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel hides after a 1000 ms delay: after 999 ms it still shows, and one more
        // millisecond reaches the full 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        // Zero entries means the image_manager_disk_cache folder itself is gone, not only the file
        // inside it.
        assertEquals(0, app.getCacheDir().list().length);

        // renew: the stand-in's buy step for a package the user holds is its renewal page
        home.findViewById(R.id.rl_continue_cost).performClick();
        // The one-slot array lets the lambda keep the intent it found while waitFor polls until it
        // is non-null.
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = nextStarted(home)) != null);
        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("续费", page[0].getStringExtra("title"));
        // The URL carries the current token, prePage=my, orderWay=1 and the package code recorded
        // by mineOfMember.
        assertEquals("https://www.stockapp.example/buy/renew?accessToken=" + BaseApplication.token
                + "&prePage=my&orderWay=1&packageCode=PD20170830ZK001", page[0].getStringExtra("url"));
        assertTrue(page[0].getBooleanExtra("HIDE_TITLE_BAR", false));
    }

    @Test
    public void changePackage_whenTheStandInHoldsNoPurchase_showsItsMessageAndOpensNothing() {
        HomeActivity home = mineOfMember().get();
        StandIn.reset(); // the stand-in forgets the purchase; the user's new session still sees the old VIP row
        // Signing in again after the reset makes the change-package request meet a StandIn with no
        // purchase.
        signIn();

        home.findViewById(R.id.rl_change_package).performClick();
        waitFor(() -> "您尚未购买套餐，无法变更".equals(ShadowToast.getTextOfLatestToast()));
        // Only the message appears; no activity is started.
        assertNull(nextStarted(home));
    }
}
