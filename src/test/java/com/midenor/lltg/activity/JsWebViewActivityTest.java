/*
 * Follows a refund awaiting the user's confirmation from Home's confirm dialog into the JavaScript
 * web screen. It then checks the screen's cookie scope, its mixed-content setting and its closeWeb
 * prompt hook. The prompt helper plays the page script's part by handing a message to the view's
 * web chrome client.
 */
package com.midenor.lltg.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.fragment.NewsNewFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsWebViewActivityTest extends AppTestCase {

    /** The page's JavaScript calling prompt(message). */
    static void prompt(WebView view, String message) {
        // The empty default value and the no-op result callback leave only the handler's side
        // effects, such as a toast or finishing, to observe.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", new JsPromptResult(result -> { }));
    }

    @Test
    public void refundPage_setsTheTokenCookieForItsOwnHostOnly_noMixedContent_closeWebShowsTheMessageAndReturns8() {
        // a refund asked on the user's order waits for the user's confirmation (step 2)
        StandIn.recordRefund(StandIn.recordPurchase(PHONE, "PD20170830ZK001"), 2);
        signIn();
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ratify_accord_by_refund), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent opened = NewsNewFragmentTest.waitForNext(home);

        JsWebViewActivity page = launch(JsWebViewActivity.class, opened).get();
        String url = opened.getStringExtra("url");
        WebView view = (WebView) page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("token=" + BaseApplication.token, CookieManager.getInstance().getCookie(url));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        String elsewhere = "https://elsewhere.example/cloudRelocation";
        // A link to another host goes through the web view client, which loads it in the same
        // view; afterwards no token cookie exists for that host.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, elsewhere);
        assertEquals(elsewhere, shadowOf(view).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(elsewhere));

        // The msg parameter becomes the toast text, and closeWeb must finish the screen with
        // result code 8 for its caller.
        prompt(view, "js://hook?action=closeWeb&msg=已确认");
        assertEquals("已确认", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(8, shadowOf(page).getResultCode());
    }
}
