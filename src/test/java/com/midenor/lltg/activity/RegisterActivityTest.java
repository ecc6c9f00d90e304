/*
 * Walks through registration from the Login screen: the phone check before a code is sent, the
 * resend countdown, step two's password and agreement checks, and finally a login with the new
 * account. The Login activity launched early stays in use, so the final login happens on the
 * screen the user came from.
 */
package com.midenor.lltg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import midenor.tougu.ebook.R;
import server.StandIn;

import static com.midenor.lltg.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestCase {

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void register_phoneChecked_codeCountsDown_stepTwoChecks_thenTheNewUserLogsIn() {
        String phone = "13912345678";
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        home.selectTab(4);
        idle();
        click(home, R.id.tv_user_name);
        LoginActivity login = launch(LoginActivity.class, nextStarted(home)).get();
        click(login, R.id.register_tv);
        RegisterActivity register = launch(RegisterActivity.class, nextStarted(login)).get();
        TextView getCode = register.findViewById(R.id.get_verifiable_code);

        // This 11-digit number fails the app's mobile-number check, so the code request only
        // toasts.
        type(register, R.id.register_et_phone, "12345678901");
        getCode.performClick();
        assertEquals(app.getString(R.string.input_corrent_mobile), ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_et_phone, phone);
        getCode.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // Right after sending, the button counts down in seconds and cannot be clicked; the
        // pattern accepts 110 to 129 seconds left.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("1[12]\\d秒后重发"));
        assertFalse(getCode.isClickable());
        // Advancing the main looper 120 seconds ends the countdown, which restores the resend text
        // and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The code typed is the one StandIn last sent to this phone, read back from its records.
        type(register, R.id.register_et_password, StandIn.lastSmsCode(phone));
        click(register, R.id.register_tv);
        Intent step2 = awaitStarted(register);
        assertEquals(RegisterNextActivity.class.getName(), step2.getComponent().getClassName());
        assertEquals(phone, step2.getStringExtra("phone"));
        RegisterNextActivity next = launch(RegisterNextActivity.class, step2).get();

        type(next, R.id.register_et_password_1, "newpass1");
        type(next, R.id.register_et_password_2, "newpass2");
        click(next, R.id.register_tv);
        // Step two checks that both passwords match before it checks the agreement box; only with
        // both satisfied does it finish, together with the first register screen.
        assertEquals(app.getString(R.string.input_different), ShadowToast.getTextOfLatestToast());
        type(next, R.id.register_et_password_2, "newpass1");
        click(next, R.id.register_tv);
        assertEquals(app.getString(R.string.select_reading_protocol), ShadowToast.getTextOfLatestToast());
        click(next, R.id.login_auto);
        click(next, R.id.register_tv);
        waitFor(next::isFinishing);
        assertTrue(register.isFinishing());

        // With both register screens finished, the earlier Login screen takes the new credentials.
        type(login, R.id.login_et_username, phone);
        type(login, R.id.login_et_password, "newpass1");
        click(login, R.id.login_tv);
        waitFor(login::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }
}
