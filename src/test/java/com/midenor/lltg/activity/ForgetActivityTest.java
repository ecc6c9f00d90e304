/*
 * Follows the forgotten-password flow. The login screen's link opens a web page, while the two
 * native screens, launched directly, request an SMS code, submit it, and set a new password. Each
 * screen's outgoing intent is captured with nextStarted and then launched, which carries the phone
 * number from step one to step two. A final login with the new password shows that StandIn stored
 * it.
 */
package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;
import server.StandIn;

import static com.midenor.lltg.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgetActivityTest extends AppTestCase {

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void forgottenPassword_loginLinksTheWebPage_nativeScreensSetANewPassword() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Selecting tab 4 and idling lets the Mine fragment attach before its user name row is
        // tapped.
        home.selectTab(4);
        idle();
        click(home, R.id.tv_user_name);
        LoginActivity login = launch(LoginActivity.class, nextStarted(home)).get();
        click(login, R.id.forget_tv);
        Intent page = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/forgetPassword", page.getStringExtra("url"));

        // Nothing in the app opens the native screens: open them as their code reads its intent.
        ForgetActivity forget = launch(ForgetActivity.class, new Intent(app, ForgetActivity.class)).get();
        TextView getCode = forget.findViewById(R.id.get_verifiable_code);
        // A seven-digit number is refused on the spot with the invalid-mobile toast, before any
        // code is requested.
        type(forget, R.id.register_et_phone, "1380000");
        getCode.performClick();
        assertEquals(app.getString(R.string.input_corrent_mobile), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.register_et_phone, PHONE);
        getCode.performClick();
        // The sent toast appears only after the code request completes, so it is polled for.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The regex accepts a countdown of 110 to 129 seconds, which leaves room for seconds that
        // tick away while waiting. The label's text is passed as the failure message.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("1[12]\\d秒后重发"));

        // The code StandIn last sent to PHONE is typed into the field with id
        // register_et_password, and submitting it is expected to start the second step.
        type(forget, R.id.register_et_password, StandIn.lastSmsCode(PHONE));
        click(forget, R.id.submit_tv);
        // A one-element array lets the lambda keep the intent it finds, because locals captured by
        // a lambda must be effectively final.
        Intent[] step2 = new Intent[1];
        waitFor(() -> (step2[0] = nextStarted(forget)) != null);
        assertEquals(ForgetNextActivity.class.getName(), step2[0].getComponent().getClassName());
        assertEquals(PHONE, step2[0].getStringExtra("phone"));
        ForgetNextActivity next = launch(ForgetNextActivity.class, step2[0]).get();

        type(next, R.id.register_et_password_1, "newpass1");
        type(next, R.id.register_et_password_2, "newpass2");
        click(next, R.id.register_tv);
        // Two different passwords are refused with the input_different toast, and the screen stays
        // open for another try.
        assertEquals(app.getString(R.string.input_different), ShadowToast.getTextOfLatestToast());
        type(next, R.id.register_et_password_2, "newpass1");
        click(next, R.id.register_tv);
        waitFor(next::isFinishing); // the stand-in took the new password
        // Finishing the second step also finishes the first screen.
        assertTrue(forget.isFinishing());

        // The login screen launched at the start is still in use, and signing in with newpass1
        // must succeed.
        type(login, R.id.login_et_username, PHONE);
        type(login, R.id.login_et_password, "newpass1");
        click(login, R.id.login_tv);
        waitFor(login::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }
}
