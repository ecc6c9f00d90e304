/*
 * Tests the settings screen opened from the Mine tab of a signed-in Home: logout, the version
 * check, font size, and the rows that start other screens. settingsFromMine keeps Home in a field
 * so logout's effect on the Mine tab can be read afterwards. It also returns the intent, so a test
 * can launch the screen twice. started reduces what a row starts to one comparable string.
 */
package com.midenor.lltg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.custom.VersionUpdateDialog;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    /**
     * Set by settingsFromMine; the logout test reads this Home's Mine tab after the settings
     * screen has finished.
     */
    private HomeActivity home;

    /** Signed in, Home on the Mine tab once it shows the user; the intent its settings row starts. */
    private Intent settingsFromMine() {
        signIn();
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        // The masked phone appears only once the user info has loaded, which means the Mine tab
        // shows the signed-in user.
        waitFor(() -> text(home.findViewById(R.id.tv_user_name)).equals("138****0000"));
        home.findViewById(R.id.rl_user_set).performClick();
        return nextStarted(home);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String started(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        Intent next = nextStarted(settings);
        String url = next.getStringExtra("url");
        // The greedy pattern strips the package, so com.midenor.lltg.activity.WebViewActivity
        // becomes WebViewActivity; a null url adds nothing.
        return next.getComponent().getClassName().replaceFirst(".*\\.", "") + (url == null ? "" : " " + url);
    }

    @Test
    public void logout_asksThenClearsTheTokens_andMineShowsTheGuestWhoseAccountSafetyOpensLogin() {
        SettingActivity settings = launch(SettingActivity.class, settingsFromMine()).get();
        settings.findViewById(R.id.logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_logout), shadowOf(ask).getMessage().toString());
        // Confirming clears the token in memory and both stored tokens; the "?" default shows that
        // the keys were written as empty rather than removed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(settings.isFinishing());
        assertEquals("", BaseApplication.token);
        assertEquals("", ConfigUtils.getString("access_token", "?"));
        assertEquals("", ConfigUtils.getString("refresh_token", "?"));
        assertEquals("游客", text(home.findViewById(R.id.tv_user_name)));
        // Once the user is signed out, the account-safety row starts Login.
        home.findViewById(R.id.rl_user_account_safe).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void versionCheck_newestToast_thenRedDotAndUpdateDialogForANewerVersion() {
        Intent intent = settingsFromMine();
        SettingActivity settings = launch(SettingActivity.class, intent).get();
        settings.findViewById(R.id.app_update).performClick();
        // The first check finds the current version to be the newest, toasts, and leaves the red
        // dot hidden.
        waitFor(() -> app.getString(R.string.is_newest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, settings.findViewById(R.id.red_point).getVisibility());

        // After a newer version is published, a fresh screen launched from the same intent shows
        // the red dot by itself, and its update row opens VersionUpdateDialog, whose message
        // begins with the new version.
        StandIn.publishVersion("3.4.0");
        SettingActivity again = launch(SettingActivity.class, intent).get();
        waitFor(() -> again.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.app_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof VersionUpdateDialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("3.4.0"));
    }

    @Test
    public void fontSizeAboutAndTheOtherRowsOpenTheirScreens() {
        SettingActivity settings = launch(SettingActivity.class, settingsFromMine()).get();
        // Font starts at the small setting; picking large saves font_size 2 and toasts.
        assertEquals("小号", text(settings.findViewById(R.id.tv_font)));
        settings.findViewById(R.id.setFont).performClick();
        Intent toFont = nextStarted(settings);
        SettingFontActivity font = launch(SettingFontActivity.class, toFont).get();
        font.findViewById(R.id.ll_big).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ConfigUtils.getString("font_size", ""));
        idle(); // a next tap
        font.findViewById(R.id.arrow_left).performClick();
        // Leaving the font screen returns result code 7; passing that result back to settings by
        // hand makes it relabel the font as large.
        assertEquals(7, shadowOf(font).getResultCode());
        shadowOf(settings).receiveResult(toFont, 7, null);
        assertEquals("大号", text(settings.findViewById(R.id.tv_font)));

        settings.findViewById(R.id.about_us).performClick();
        AboutActivity about = launch(AboutActivity.class, nextStarted(settings)).get();
        assertEquals("当前版本：3.3.0", text(about.findViewById(R.id.versionId)));

        // Feedback starts with no url, so only its class name remains; the two agreement rows open
        // WebViewActivity with their own urls.
        assertEquals("FeedBackActivity", started(settings, R.id.feedback));
        settings.findViewById(R.id.disclamer).performClick();
        DisclaimerActivity disclaimer = launch(DisclaimerActivity.class, nextStarted(settings)).get();
        assertEquals(app.getString(R.string.title_disclaimer), text(disclaimer.findViewById(R.id.title)));
        assertEquals("WebViewActivity https://agreements.example/protocol",
                started(settings, R.id.user_agreement));
        assertEquals("WebViewActivity https://agreements.example/privacyGuide?isRecallAgree=true",
                started(settings, R.id.privacy_agreement));
    }
}
