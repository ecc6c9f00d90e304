/*
 * Checks the risk notice screen, which is built entirely from intent extras. It shows the title
 * and the HTML notice, refuses to sign until the notice is ticked, and then finishes with the
 * route's result. The intent is assembled by hand, with route number 4 and a bundle holding a
 * weekly item.
 */
package com.midenor.lltg.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.bean.NewPublishedBean;
import com.midenor.lltg.custom.UserAgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserNotificationActivityTest extends AppTestCase {

    @Test
    public void noticeShows_untickedSignShowsTheAgreement_tickedSavesAndReturnsTheRoutesResult() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // nothing in the app starts this screen: the extras its code reads, for the weekly tab's route (4)
        NewPublishedBean.WeeklyList weekly = new NewPublishedBean.WeeklyList();
        weekly.setLatest(true);
        Bundle data = new Bundle();
        data.putSerializable("data", weekly);
        Intent intent = new Intent(app, UserNotificationActivity.class).putExtra("title", "风险提示")
                .putExtra("notice", "<p>投资有风险，入市需谨慎。</p>").putExtra("noticeTip", "请仔细阅读并确认风险提示")
                .putExtra("proType", "weekly").putExtra("proNo", "PD20170830ZK001").putExtra("proInfoNo", "WK0010002")
                .putExtra("proInfoTitle", "黄金周刊第2期").putExtra("noticeId", 3).putExtra("routeFrom", 4).putExtra("data", data);
        final UserNotificationActivity screen = launch(UserNotificationActivity.class, intent).get();
        assertEquals("风险提示", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The HTML paragraph is rendered as plain text, and surrounding whitespace is trimmed
        // before comparing.
        assertEquals("投资有风险，入市需谨慎。", ((TextView) screen.findViewById(R.id.tv_notice)).getText().toString().trim());

        // Signing while the notice is unticked shows UserAgreementDialog and keeps the screen
        // open.
        screen.findViewById(R.id.rl_sign).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreementDialog);
        assertFalse(screen.isFinishing());

        // each tap waits for the next frame: ButterKnife drops a second click within one
        idle();
        screen.findViewById(R.id.iv_notice).performClick();
        idle();
        screen.findViewById(R.id.rl_sign).performClick();
        waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        // The result code equals routeFrom, and the result intent carries isEnable true and a data
        // bundle whose weekly item is still marked latest.
        assertEquals(4, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isEnable", false));
        NewPublishedBean.WeeklyList back = (NewPublishedBean.WeeklyList) shadow.getResultIntent().getBundleExtra("data").getSerializable("data");
        assertTrue(back.isLatest());
    }
}
