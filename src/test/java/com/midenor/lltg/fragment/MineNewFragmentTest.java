package com.midenor.lltg.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;

public class MineNewFragmentTest extends AppTestCase {

    @Test
    public void signedOut_guestNameAndHint_entriesSendToLogin() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        idle();

        assertEquals("游客", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(app.getString(R.string.default_userinfo_hint),
                ((TextView) home.findViewById(R.id.tv_user_info)).getText().toString());

        int[] entries = {R.id.tv_user_name, R.id.rl_my_collect, R.id.rl_my_history, R.id.rl_user_risk_assessment,
                R.id.rl_user_user_info, R.id.rl_my_book};
        for (int id : entries) {
            ShadowToast.reset();
            home.findViewById(id).performClick();
            idle();
            assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
            boolean says = id == R.id.rl_my_collect || id == R.id.rl_my_history; // these two also say why
            assertEquals(says ? app.getString(R.string.login_first) : null, ShadowToast.getTextOfLatestToast());
        }
    }
}
