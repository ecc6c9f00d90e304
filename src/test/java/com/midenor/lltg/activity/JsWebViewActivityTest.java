package com.midenor.lltg.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.custom.ServiceHotlineDialog;
import com.midenor.lltg.fragment.NewsNewFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsWebViewActivityTest extends AppTestCase {

    /** The page's JavaScript calling prompt(message). */
    static void prompt(WebView view, String message) {
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", new JsPromptResult(result -> { }));
    }

    @Test
    public void refundPage_setsTheTokenCookie_closeWebShowsTheMessageAndReturns8() {
        // a user the stand-in holds at refund step 2 (confirm the refund)
        BaseApplication.token = RetrofitClient.getApiService().login("13800000002", PASSWORD, "password",
                "client_tg", "CLIENT_SECRET", "app", "app", "username", null).blockingFirst().getAccess_token();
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

        prompt(view, "js://hook?action=closeWeb&msg=已确认");
        assertEquals("已确认", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(8, shadowOf(page).getResultCode());
        // Home takes result 8 and runs its ad check: the stand-in's hotline popup is open
        shadowOf(home).receiveResult(opened, 8, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceHotlineDialog);
    }
}
