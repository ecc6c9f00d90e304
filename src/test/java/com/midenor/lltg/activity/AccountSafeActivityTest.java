/*
 * After sign-in, the test opens the account-safety screen from the home screen's user tab and
 * checks the bound and verified labels. Each of three rows must open the web page named with the
 * current token while that token is valid. After StandIn.reset the same taps must open nothing.
 * The IO scheduler is made synchronous for that second half, and the @After method undoes it.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.application.BaseApplication;

import org.junit.After;
import org.junit.Test;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccountSafeActivityTest extends AppTestCase {

    @After
    public void requestsBackOnTheirThreads() {
        RxJavaPlugins.reset();
    }

    @Test
    public void accountSafe_showsStoredStatus_rowsOpenTheirPagesOnlyWhileTheTokenIsValid() {
        signIn();
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        idle();
        TextView name = home.findViewById(R.id.tv_user_name);
        // Waits for the user-info reply, shown as PHONE with its middle four digits masked.
        waitFor(() -> name.getText().toString().equals("138****0000"));
        home.findViewById(R.id.rl_user_account_safe).performClick();
        // Robolectric does not start activities by itself, so the intent the click queued is
        // launched by hand.
        AccountSafeActivity safe = launch(AccountSafeActivity.class, nextStarted(home)).get();

        assertEquals("已绑定", ((TextView) safe.findViewById(R.id.tv_user_phone_hint)).getText().toString());
        assertEquals("已认证", ((TextView) safe.findViewById(R.id.tv_user_real_name_auth_hint)).getText().toString());

        int[] rows = {R.id.rl_user_phone, R.id.rl_user_pwd, R.id.rl_user_real_auth};
        // Paired with rows by index.
        String[] pages = {"modifyMobile", "modifyPassword", "authRealNameDetail"};
        for (int i = 0; i < rows.length; i++) {
            safe.findViewById(rows[i]).performClick();
            Intent[] web = new Intent[1];
            // Each tap first checks the token over the network, so the test waits for the reply
            // instead of idling once.
            waitFor(() -> (web[0] = nextStarted(safe)) != null);
            assertEquals(WebViewActivity.class.getName(), web[0].getComponent().getClassName());
            assertEquals("https://portal.example/" + pages[i] + "?accessToken=" + BaseApplication.token,
                    web[0].getStringExtra("url"));
        }

        StandIn.reset(); // the stand-in forgets its tokens: this one is no longer valid
        // The trampoline runs each request at once on the tapping thread, so a single idle() is
        // enough before checking that nothing started.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // each check is answered on tap
        for (int row : rows) {
            safe.findViewById(row).performClick();
            idle();
            assertNull(nextStarted(safe));
        }
    }
}
