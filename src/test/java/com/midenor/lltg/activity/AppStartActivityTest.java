/*
 * Tests the start screen from a cold launch. They cover refusing and accepting consent, the
 * consent text's two title links, the first-run guide and its hand-off to home, and start-up with
 * stored tokens. Those tokens may be valid, have an expired access token, or have a refresh token
 * the server refuses. Each scenario stages stored preferences or statics first and then calls
 * launchApp. Screens are followed through nextStarted, awaitStarted, or by counting requests in
 * StandIn's log.
 */
package com.midenor.lltg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.UserInfoBean;
import com.midenor.lltg.custom.StartAgreementDialog;
import com.midenor.lltg.custom.richText.view.RichEditText;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartActivityTest extends AppTestCase {

    /** The launcher's intent for the app, as the home screen starts it. */
    private AppStartActivity launchApp() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(AppStartActivity.class, launcher).get();
    }

    private static StartAgreementDialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StartAgreementDialog && dialog.isShowing());
        return (StartAgreementDialog) dialog;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names because the started intent names its screen as an explicit
        // component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The intent the activity started, once the main looper has run until it started one. */
    @Test
    public void consent_refuseClosesAndAsksAgain_agreeStartsPushAndGoesOn() {
        // With no consent stored, launching shows the consent dialog.
        AppStartActivity first = launchApp();
        consentDialog().findViewById(R.id.rl_refuse).performClick();
        // The default true means a missing key fails the check, so refusing must store false
        // explicitly.
        assertFalse(ConfigUtils.getBoolean(app, "is_agree", true));
        assertTrue(first.isFinishing());
        assertNull(nextStarted(first));

        // Refusal stored false, so a new launch asks again.
        AppStartActivity second = launchApp();
        consentDialog().findViewById(R.id.rl_agree).performClick();
        assertTrue(ConfigUtils.getBoolean(app, "is_agree", false));
        // Push is initialised only once consent is given.
        assertTrue(JPushInterface.isInited(app));
        // No first_open flag is stored here, which is what sends the app to the guide.
        assertOpens(WelcomeGuideActivity.class, nextStarted(second)); // a first run goes on to the guide
    }

    @Test
    public void consentTextLinksOpenThePrivacyGuideAndTheServiceAgreement() {
        AppStartActivity start = launchApp();
        RichEditText text = consentDialog().findViewById(R.id.et_content);
        String shown = text.getText().toString();
        // the two linked titles are the first two 《...》 of the text
        int first = shown.indexOf('《');
        // The first link runs from the first 《 up to the second; the second link runs from the
        // second 《 to one past its 》.
        int second = shown.indexOf('《', first + 1);
        String[][] links = {{String.valueOf(first), String.valueOf(second), "https://portal.example/privacyGuide?isRecallAgree=false"},
                {String.valueOf(second), String.valueOf(shown.indexOf('》', second) + 1), "https://portal.example/serviceAgreement"}};
        for (String[] link : links) {
            // The midpoint of a link's range: if the titles start at 10 and 20, the first tap
            // lands at offset 15.
            text.setSelection((Integer.parseInt(link[0]) + Integer.parseInt(link[1])) / 2); // a tap on the title
            text.performClick();
            Intent page = nextStarted(start);
            assertOpens(WebViewActivity.class, page);
            assertEquals(link[2], page.getStringExtra("url"));
            // The web page is told it was opened from the agreement text.
            assertTrue(page.getBooleanExtra("agreement", false));
            WebViewActivity web = launch(WebViewActivity.class, page).get();
            // The launched WebViewActivity loads exactly the URL passed in the extra.
            assertEquals(link[2], shadowOf(web.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        }
        text.setSelection(2); // elsewhere in the text
        text.performClick();
        // A tap outside both titles starts nothing.
        assertNull(nextStarted(start));
    }

    @Test
    public void firstRunShowsTheGuide_enterOpensHomeAlone_laterLaunchSkipsIt() {
        // Stored consent skips the dialog, so the launch goes straight on.
        ConfigUtils.putBoolean(app, "is_agree", true);
        AppStartActivity start = launchApp();
        Intent guideIntent = nextStarted(start);
        assertOpens(WelcomeGuideActivity.class, guideIntent);
        WelcomeGuideActivity guide = launch(WelcomeGuideActivity.class, guideIntent).get();

        ViewPager pages = guide.findViewById(R.id.vp_guide);
        LinearLayout dots = guide.findViewById(R.id.ll);
        assertEquals(3, pages.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                // Exactly one dot is enabled, the one for the current page.
                assertEquals(i == page, dots.getChildAt(i).isEnabled());
            }
        }
        dots.getChildAt(0).performClick(); // a dot goes to its page
        assertEquals(0, pages.getCurrentItem());
        // Tapping dot 0 from the last page moves back to page 0 and moves the enabled dot with it.
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());

        pages.setCurrentItem(2);
        View enter = guide.findViewById(R.id.btn_login);
        enter.performClick();
        assertOpens(HomeActivity.class, nextStarted(guide));
        // The first_open flag is set when Enter is tapped, which is what makes the later launch
        // skip the guide.
        assertTrue(ConfigUtils.getBoolean(app, "first_open", false));
        assertTrue(guide.isFinishing());
        // Waits past the start screen's delay so a second home screen opened by it would show up.
        runFor(1500); // the splash's delay and any reply: nothing else opens
        assertNull(nextStarted(start));

        // With first_open set, a new launch goes directly to home after its delay.
        assertOpens(HomeActivity.class, awaitStarted(launchApp()));
    }

    /** Stored tokens as a previous run left them; the process starts again with empty statics. */
    private void storeTokens(String access, String refresh) {
        // Consent and first_open are stored so the launch goes straight to the token check.
        ConfigUtils.putBoolean(app, "is_agree", true);
        ConfigUtils.putBoolean(app, "first_open", true);
        ConfigUtils.putString(app, "access_token", access);
        ConfigUtils.putString(app, "refresh_token", refresh);
        // Clearing the statics makes the app rely only on the stored tokens, as after a process
        // restart.
        BaseApplication.token = "";
        BaseApplication.refreshToken = "";
        BaseApplication.isAutoLogin = false;
    }

    private static int userInfoRequests() throws Exception {
        int n = 0;
        for (String line : Files.readAllLines(StandIn.log().toPath(), StandardCharsets.UTF_8)) {
            // Each log line with the user-info path is one request; comparing counts before and
            // after a launch shows whether it asked.
            if (line.contains("/member/login/info")) n++;
        }
        return n;
    }

    @Test
    public void storedSessionLoads_expiredTokenIsRefreshed_refusedRefreshClearsBoth() throws Exception {
        signIn();
        String access = BaseApplication.token, refresh = BaseApplication.refreshToken;
        storeTokens(access, refresh);
        int before = userInfoRequests();
        awaitStarted(launchApp());
        assertEquals(access, BaseApplication.token);
        assertEquals(refresh, BaseApplication.refreshToken);
        assertTrue(BaseApplication.isAutoLogin);
        // Valid stored tokens are loaded into the statics, mark auto-login, and trigger a
        // user-info request.
        assertTrue(userInfoRequests() > before);
        assertEquals(access, ConfigUtils.getString("access_token", ""));

        storeTokens("expired-access-token", refresh);
        launchApp();
        // With an expired access token and a valid refresh token, the app stores a renewed access
        // token.
        waitFor(() -> !ConfigUtils.getString("access_token", "").equals("expired-access-token"));
        String renewed = ConfigUtils.getString("access_token", "");
        assertNotEquals("", renewed);
        // The refresh token stays as it was; only the access token is replaced.
        assertEquals(refresh, ConfigUtils.getString("refresh_token", ""));
        assertEquals(renewed, BaseApplication.token);
        UserInfoBean user = (UserInfoBean) RetrofitClient.getApiService().getUserInfo(renewed).blockingFirst();
        // The renewed token works, because the server returns the registered user for it.
        assertEquals(PHONE, user.getContent().getMobileNumber());

        storeTokens("expired-access-token", "unknown-refresh-token");
        launchApp();
        // When refresh is refused, both stored tokens are cleared, refresh first and then access.
        waitFor(() -> ConfigUtils.getString("refresh_token", "").isEmpty());
        assertEquals("", ConfigUtils.getString("access_token", ""));
    }
}
