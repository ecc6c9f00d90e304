/*
 * Second step of the password reset: takes the phone number passed by ForgetActivity, collects a
 * new password twice and sends it to the server. The confirm button's background turns to
 * login_btn_ok only while both fields hold text. A click checks that both fields are filled and
 * equal before calling resetPassword. On success it posts CLOSE_ForgetActivity on EventBus so the
 * first step closes, then finishes itself, leaving neither screen on the back stack.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.RegisterBean;
import com.midenor.lltg.utils.EventMessage;
import com.midenor.lltg.utils.LoadingUtils;
import com.midenor.lltg.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;

public class ForgetNextActivity extends BaseActivity  {
    @Bind(android.support.v4.R.id.title)
    TextView title;                       //标题

    @Bind(R.id.login_auto_img)
    ImageView login_auto_img;

    @Bind(R.id.register_et_password_1)
    EditText register_et_password_1;

    @Bind(R.id.register_et_password_2)
    EditText register_et_password_2;

    @Bind(R.id.register_tv)
    TextView register_tv;

    /**
     * Starts true and is only read in the click handler, so matching passwords go straight to
     * resetPassword.
     */
    boolean protocolAccepted = true;

    /**
     * Same pattern as the first step: each flag tracks whether its field is non-empty, and the
     * pair decides the confirm button's background.
     */
    private boolean passwordOneFilled = false;
    private boolean passwordTwoFilled = false;

    private String phone;

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_next);
        ButterKnife.bind(this);
        initClickListeners();
        title.setText(getString(R.string.title_set_new_password));
        // Set by ForgetActivity after the code check succeeds; it is the only source of the mobile
        // number used in resetPassword.
        phone = getIntent().getStringExtra("phone");

        register_et_password_1.requestFocus();
        // Starts true before anything is typed, so text in the second field alone switches the
        // button to login_btn_ok.
        passwordOneFilled =true;

        register_et_password_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordOneFilled = true;

                } else {
                    passwordOneFilled = false;
                }
                // Recomputed on each edit of either field, so clearing one field restores
                // login_btn_un.
                if (passwordOneFilled && passwordTwoFilled) {
                    register_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    register_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        register_et_password_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordTwoFilled = true;

                } else {
                    passwordTwoFilled = false;
                }
                if (passwordOneFilled && passwordTwoFilled) {
                    register_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    register_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initClickListeners() {
        setClickListeners(new int[]{R.id.arrow_left, R.id.register_tv}, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case R.id.arrow_left:
                        finish();
                        break;
                    case R.id.register_tv:
                        // The checks run in order: empty fields first, then equality, then
                        // protocolAccepted. Example: "abc" and "abd" pass the first check but stop
                        // with the input_different toast.
                        if (register_et_password_1.getText().toString().isEmpty() || register_et_password_2.getText().toString().isEmpty()) {
                            BaseApplication.showShortToast(R.string.input_complete_info);
                            return;
                        }
                        if (register_et_password_1.getText().toString().equals(register_et_password_2.getText().toString())) {
                            if (protocolAccepted) {
                                resetPassword(phone);
                            } else {
                                BaseApplication.showShortToast(R.string.select_reading_protocol);
                            }
                        } else {
                            BaseApplication.showShortToast(R.string.input_different);
                        }
                        break;
                }
            }
        });
    }

    private void resetPassword(String mobile) {
        LoadingUtils.showLoading();
        // Signed the same way as in ForgetActivity, with Base64 of MD5(mobile + salt) and no line
        // wrapping. The signature covers only the number, not the password.
        String saltedMobile = mobile + "SIGN_SALT_PLACEHOLDER";
        String baseMd5 = new String(Base64.encode(Md5Utils.md5Bytes(saltedMobile), Base64.NO_WRAP));

        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("password", register_et_password_1.getText().toString());
        body.put("randomNum", "123456");
        // The new password is sent as typed and is taken from the first field. The two empty
        // strings and the fixed number are sent unchanged on every call.
        subscribe(RetrofitClient.getApiService().updatePassword(mobile, register_et_password_1.getText().toString(), "", "", "123456", baseMd5), new ResponseObserver<RegisterBean>(this) {
            @Override
            public void onData(RegisterBean registerBean) {
                handleRegisterResult(registerBean);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            private void handleRegisterResult(RegisterBean registerBean) {
                // No toast is shown on status 0: the event first closes ForgetActivity, which is
                // still on the back stack, and then this activity finishes. Any other status only
                // shows the server's message.
                if (registerBean.getStatus() == 0) {
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.CLOSE_ForgetActivity,null));
                    finish();
                } else {
                    BaseApplication.showShortToast(registerBean.getMsg());
                }
            }
        });

    }




}
