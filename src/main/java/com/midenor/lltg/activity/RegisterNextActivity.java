/*
 * Runs the second registration screen, where the user enters a password twice and ticks the
 * service agreement before the account is created. It takes phone, smsCode and flowId as intent
 * extras from RegisterActivity and sends them together with the password. Two text watchers share
 * passwordOneFilled and passwordTwoFilled to switch the submit button's background. The click
 * handler checks for empty fields, then that the two entries match, then the agreed flag, in that
 * order. On a status-0 reply it posts a CLOSE_RegisterActivity event so the first screen closes,
 * then finishes itself.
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

/**
 * 注册服务协议页面
 */
public class RegisterNextActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;

    // 服务协议
    @Bind(R.id.login_auto_img)
    ImageView login_auto_img;

    @Bind(R.id.register_et_password_1)
    EditText register_et_password_1;

    @Bind(R.id.register_et_password_2)
    EditText register_et_password_2;

    @Bind(R.id.register_tv)
    TextView register_tv;

    /**
     * Flipped by each click on login_auto, starting from false; submitRegister is reached only
     * while it is true.
     */
    boolean agreed = false;

    // 判断两个密码是否输入
    private boolean passwordOneFilled = false;
    /**
     * Like passwordOneFilled, it only tracks whether its field is non-empty; whether the two
     * fields match is checked on click.
     */
    private boolean passwordTwoFilled = false;
    // 手机号码，验证码
    private String phone, smsCode;
    /**
     * Null if the previous screen sent none. It is passed through unchanged to the register call.
     */
    private String flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);

        ButterKnife.bind(this);
        setupClickListeners();
        title.setText(getString(R.string.title_register));

        // Keys must match the putExtra calls in RegisterActivity; a missing extra yields null.
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
        flowId = getIntent().getStringExtra("flowId");

        /**
         * 判断第一个密码有没有输入内容
         */
        register_et_password_1.requestFocus();
        passwordOneFilled = false;
        register_et_password_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher sets its own flag and reads the other, so the button shows
                // login_btn_ok only while both fields have text.
                if (s.length() > 0) {
                    passwordOneFilled = true;
                } else {
                    passwordOneFilled = false;
                }
                // 两个密码都已经输入时，改变按钮背景
                if (passwordOneFilled == true && passwordTwoFilled == true) {
                    register_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    register_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 判断是否有输入确认密码
         */
        register_et_password_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordTwoFilled = true;
                } else {
                    passwordTwoFilled = false;
                }
                // 两个密码都已经输入时，改变按钮背景
                if (passwordOneFilled == true && passwordTwoFilled == true) {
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

    private void setupClickListeners() {
        // The agreement toggle listens on login_auto and shows its state through login_auto_img.
        setClickListeners(new int[]{R.id.arrow_left, R.id.login_auto, R.id.register_tv}, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    /**
                     * 左上角按钮
                     */
                    case R.id.arrow_left:
                        finish();
                        break;
                    /**
                     * 同意阅读协议
                     */
                    case R.id.login_auto:
                        // Each click flips agreed and swaps the image, so the picture and the flag
                        // change together.
                        if (!agreed) {
                            login_auto_img.setImageResource(R.drawable.login_auto_checked);
                            agreed = true;
                        } else {
                            login_auto_img.setImageResource(R.drawable.login_auto_check);
                            agreed = false;
                        }
                        break;
                    /**
                     * 注册
                     */
                    case R.id.register_tv:
                        // Checks run in order: both fields filled, then equal, then agreed. The
                        // first one that fails shows its toast and nothing is sent. Example: "abc"
                        // and "abd" pass the first check and stop at input_different.
                        if (register_et_password_1.getText().toString().isEmpty()
                                || register_et_password_2.getText().toString().isEmpty()) {
                            BaseApplication.showShortToast(R.string.input_complete_info);
                        } else {
                            if (register_et_password_1.getText().toString()
                                    .equals(register_et_password_2.getText().toString())) {
                                if (agreed) {
                                    // 执行注册

                                    submitRegister(phone);
                                } else {
                                    BaseApplication.showShortToast(R.string.select_reading_protocol);
                                }
                            } else {
                                BaseApplication.showShortToast(R.string.input_different);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 执行注册
     */
    private void submitRegister(String phone) {
        LoadingUtils.showLoading();
        // 生成签名
        String signSource = phone + "YOUR_API_SECRET" + "123456";
        String signStr = new String(Base64.encode(Md5Utils.md5Bytes(signSource), Base64.NO_WRAP));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", register_et_password_1.getText().toString());
        params.put("randomNum", "123456");

        // 发送网络请求
        subscribe(RetrofitClient.getApiService().register(phone,
                register_et_password_1.getText().toString(), smsCode, flowId,
                "123456", signStr), new ResponseObserver(this) {
            @Override
            public void onData(Object o) {
                handleResult((RegisterBean) o);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            public void handleResult(RegisterBean bean) {
                // On status 0 the event closes RegisterActivity, which subscribes to it, and
                // finish closes this screen, so both leave the stack. On any other status the user
                // stays here and sees the server's message.
                if (bean.getStatus() == 0) {
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.CLOSE_RegisterActivity, null));
                    finish();
                } else {
                    BaseApplication.showShortToast(bean.getMsg());
                }
            }
        });

    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
