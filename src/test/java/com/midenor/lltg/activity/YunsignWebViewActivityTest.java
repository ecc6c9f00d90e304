/*
 * Stores the order number from a recorded purchase under yunsign_number and launches HomeActivity.
 * Home is then expected to start YunsignWebViewActivity itself, with a contract URL carrying that
 * number. On the page, the test checks that the URL is loaded, that mixed content is never
 * allowed, and that a volume key is not consumed. It also checks that a closeWeb prompt from the
 * page toasts its msg, finishes the activity and empties the stored number.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.PreferenceKeys;
import com.midenor.lltg.fragment.NewsNewFragmentTest;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YunsignWebViewActivityTest extends AppTestCase {

    @Test
    public void storedOrderNumber_opensTheContractPage_closeWebClearsIt_noMixedContent_otherKeysGoToTheSystem() {
        signIn();
        String orderNum = StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        ConfigUtils.putString(app, PreferenceKeys.yunsign_number, orderNum);
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // No click is made: the stored number alone makes Home start the contract page.
        Intent opened = NewsNewFragmentTest.waitForNext(home);
        assertEquals(YunsignWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/yunsign/contract?orderNum=" + orderNum, opened.getStringExtra("url"));

        YunsignWebViewActivity page = launch(YunsignWebViewActivity.class, opened).get();
        WebView view = (WebView) page.findViewById(R.id.webView);
        assertEquals(opened.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // A false return means the activity leaves the volume key to the system.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        JsWebViewActivityTest.prompt(view, "js://hook?action=closeWeb&msg=签署成功");
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The default "none" separates a missing key from the expected emptied value "".
        assertEquals("", ConfigUtils.getString(PreferenceKeys.yunsign_number, "none"));
    }
}
