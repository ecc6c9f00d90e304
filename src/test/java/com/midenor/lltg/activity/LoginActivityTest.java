/*
 * Covers the Login screen reached by tapping the guest name on the Mine tab: empty-field checks, a
 * wrong password, a successful login with what it stores and binds, and the auto-login checkbox.
 * openLogin keeps Home in a field so that text can read the Mine tab after the Login screen has
 * finished. type is static and is reused by the registration tests.
 */
package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * Set by openLogin; text reads views from this Home, so openLogin must run first.
     */
    private HomeActivity home;

    /** Home on the Mine tab, signed out; the Login screen that tapping the guest name opens. */
    private LoginActivity openLogin() {
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        idle();
        home.findViewById(R.id.tv_user_name).performClick();
        return launch(LoginActivity.class, nextStarted(home)).get();
    }

    /**
     * setText replaces the field's content, so typing again overwrites it rather than appending.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void login_refusesEmptyFieldsAndWrongPassword_thenMineShowsTheMember() throws Exception {
        StandIn.recordPurchase(PHONE, "PD20170830ZK003"); // a platinum (vip 2) weekly
        BaseApplication.initPush(app); // push consent given at the app's start
        LoginActivity login = openLogin();

        // The empty-field checks answer at once, username before password, so the order of typing
        // decides which message appears.
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(app.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_username, PHONE);
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_password, "wrong-password");
        login.findViewById(R.id.login_tv).performClick();
        // The wrong password needs a server round trip, so the test waits for the error toast; the
        // screen stays open and the token stays empty.
        waitFor(() -> app.getString(R.string.username_or_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(BaseApplication.token.isEmpty());

        type(login, R.id.login_et_password, PASSWORD);
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.token.isEmpty());
        // Auto-login starts ticked, so both tokens are stored in ConfigUtils; the second test
        // expects these keys to be empty when it is unticked.
        assertEquals(BaseApplication.token, ConfigUtils.getString("access_token", "")); // auto-login is ticked
        assertEquals(BaseApplication.refreshToken, ConfigUtils.getString("refresh_token", ""));
        // The push binding shows up only in StandIn's log file after login, so the test polls the
        // file for the phone and registration id.
        String bound = "Push bound: " + PHONE + " -> " + BaseApplication.registrationId;
        waitFor(() -> new String(Files.readAllBytes(StandIn.log().toPath()), StandardCharsets.UTF_8).contains(bound));

        // The Mine tab refreshes after login finishes, so the test waits for the masked phone; the
        // vip label, avatar and the single push tag then reflect the vip 2 purchase recorded at
        // the start.
        waitFor(() -> text(R.id.tv_user_name).equals("138****0000"));
        assertEquals("铂金版", text(R.id.tv_user_vip));
        assertEquals(R.drawable.home_user_platinum_img,
                shadowOf(home.findViewById(R.id.iv_user_img).getBackground()).getCreatedFromResId());
        assertTrue(text(R.id.tv_user_info), text(R.id.tv_user_info).matches("\\d{4}-\\d{2}-\\d{2}到期"));
        assertEquals("稳健型", text(R.id.tv_user_risk_assessment_hint));
        assertEquals(Collections.singleton("PD20170830ZK003"), JPushInterface.getTags(app));
    }

    @Test
    public void autoLoginUnticked_tokensAreNotStored() {
        LoginActivity login = openLogin();
        // One click unticks the box, because it starts ticked.
        login.findViewById(R.id.login_auto).performClick();
        type(login, R.id.login_et_username, PHONE);
        type(login, R.id.login_et_password, PASSWORD);
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);

        assertFalse(BaseApplication.token.isEmpty());
        assertEquals("", ConfigUtils.getString("access_token", ""));
        assertEquals("", ConfigUtils.getString("refresh_token", ""));
    }
}
