/*
 * Runs the first step of a password reset by SMS code. The user enters a phone number and taps the
 * code button, which checks the number against a pattern, requests an SMS and starts a 120-second
 * resend countdown. A successful send stores the server's flowId. Submitting sends the typed code
 * with that flowId, and on success opens ForgetNextActivity with the phone number. This activity
 * stays on the back stack and finishes itself when a CLOSE_ForgetActivity message arrives on
 * EventBus, which ForgetNextActivity posts once the new password is saved.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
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
import com.midenor.lltg.utils.ResendCodeTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetActivity extends BaseActivity {
    @Bind(android.support.v4.R.id.title)
    TextView title;                       //标题

    @Bind(R.id.register_et_phone)
    EditText register_et_phone;

    @Bind(R.id.register_et_password)
    EditText register_et_password;

    @Bind(R.id.submit_tv)
    TextView submit_tv;

    @Bind(R.id.get_verifiable_code)
    TextView get_verifiable_code;

    /**
     * Both flags set the submit button's background: login_btn_ok only while both are true,
     * login_btn_un otherwise.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;

    private ResendCodeTimer countDownTimer;
    /**
     * Set by a successful sendVerifyCode and then passed to checkSmsCode; it stays null until a
     * send succeeds.
     */
    private String flowId;

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);
        // The bound fields are null until this call, so the title text and the timer setup below
        // must come after it.
        ButterKnife.bind(this);
        initClickListeners();
        title.setText(getString(R.string.title_forget));

        // Counts 120 000 ms in 1 000 ms ticks and is given the code button's view; it is cancelled
        // in onDestroy.
        countDownTimer = new ResendCodeTimer(get_verifiable_code, 120000, 1000);
        register_et_phone.requestFocus();
        // Starts true while the phone field is still empty, so text in the code field alone is
        // enough to switch the submit background to login_btn_ok.
        phoneFilled =true;


        register_et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character sets the flag back to false
                // and restores login_btn_un.
                if (s.length() > 0) {
                    phoneFilled = true;

                } else {
                    phoneFilled = false;
                }
                if (phoneFilled && codeFilled) {
                    submit_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    submit_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        register_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the code field; the background is recomputed here as well because
                // either field can be the one that changes last.
                if (s.length() > 0) {
                    codeFilled = true;

                } else {
                    codeFilled = false;
                }
                if (phoneFilled && codeFilled) {
                    submit_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    submit_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initClickListeners() {
        setClickListeners(new int[]{R.id.arrow_left, R.id.get_verifiable_code, R.id.submit_tv}, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case R.id.arrow_left:
                        finish();
                        break;
                    case R.id.get_verifiable_code:
                        // An empty field also fails the pattern, so this check alone returns with
                        // the mobile toast before any request is made.
                        if (!isValidPhone(register_et_phone.getText().toString())) {
                            BaseApplication.showShortToast(R.string.input_corrent_mobile);
                            return;
                        }
                        if (!register_et_phone.getText().toString().isEmpty()) {
                            // The countdown starts right after the request is subscribed, not in
                            // onData, so it runs whatever the server answers.
                            sendVerifyCode();
                            countDownTimer.start();
                        } else {
                            BaseApplication.showShortToast(R.string.mobile_must_not_empty);
                        }
                        break;
                    case R.id.submit_tv:
                        // Only checks that the phone and code fields are non-empty; the phone
                        // pattern is not checked again here.
                        if (register_et_password.getText().toString().isEmpty() || register_et_phone.getText().toString().isEmpty()) {
                            BaseApplication.showShortToast(R.string.input_detail_info);
                        } else {
                            verifyCode();
                        }
                        break;
                }
            }
        });
    }


    private void sendVerifyCode() {
        // The request is signed with Base64 of MD5(phone + fixed salt), without line breaks;
        // verifyCode builds the same value from the same field.
        String saltedPhone = register_et_phone.getText().toString() + "SIGN_SALT_PLACEHOLDER";
        String baseMd5 = new String(Base64.encode(Md5Utils.md5Bytes(saltedPhone), Base64.NO_WRAP));

        subscribe(RetrofitClient.getApiService().sendSmsCode( register_et_phone.getText().toString(), "120", "123456", baseMd5), new ResponseObserver<RegisterBean>(this) {
            @Override
            public void onData(RegisterBean registerBean) {
                handleRegisterResult(registerBean);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            private void handleRegisterResult(RegisterBean registerBean) {
                // The server's message is shown on either outcome; only status 0 records the
                // flowId.
                if (registerBean.getStatus() == 0) {
                    BaseApplication.showShortToast(registerBean.getMsg());
                    flowId = registerBean.getContent().getFlowId();
                } else {
                    BaseApplication.showShortToast(registerBean.getMsg());
                }
            }
        });

    }

    /**
     * Matches the whole string: an optional leading 0, one of the prefixes 13, 14, 15, 17 or 18,
     * then nine digits. Example: 13812345678 passes, 16812345678 fails on the prefix, and
     * 1381234567 fails with only ten digits.
     */
    public boolean isValidPhone(String phone) {
        String regExp = "0?(13|14|15|17|18)[0-9]{9}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private void verifyCode() {
        LoadingUtils.showLoading();
        String saltedPhone = register_et_phone.getText().toString() + "SIGN_SALT_PLACEHOLDER";
        String baseMd5 = new String(Base64.encode(Md5Utils.md5Bytes(saltedPhone), Base64.NO_WRAP));

        Map<String, String> body = new HashMap<>();
        body.put("mobile", register_et_phone.getText().toString());
        body.put("code", register_et_password.getText().toString());
        body.put("randomNum", "123456");
        // Sends the typed code with the flowId from the last successful send; if no send has
        // succeeded, flowId is still null here.
        subscribe(RetrofitClient.getApiService().checkSmsCode(register_et_password.getText().toString(), flowId, "120", "123456", baseMd5), new ResponseObserver<RegisterBean>(this) {
            @Override
            public void onData(RegisterBean registerBean) {
                handleRegisterResult(registerBean);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            private void handleRegisterResult(RegisterBean registerBean) {
                // On status 0 the phone number is passed on as the "phone" extra, which
                // ForgetNextActivity reads in onCreate; this activity is not finished here.
                if (registerBean.getStatus() == 0) {
                    BaseApplication.showShortToast(registerBean.getMsg());
                    Intent intent = new Intent(ForgetActivity.this, ForgetNextActivity.class);
                    intent.putExtra("phone", register_et_phone.getText().toString());
                    startActivity(intent);
                } else {
                    BaseApplication.showShortToast(registerBean.getMsg());
                }
            }
        });

    }

    /*接收事件消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // ForgetNextActivity posts this type after a successful reset, which closes this screen so
        // the user does not come back to it.
        if (message.getType() == EventMessage.EventType.CLOSE_ForgetActivity) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //记得解注册
        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
    }



}
