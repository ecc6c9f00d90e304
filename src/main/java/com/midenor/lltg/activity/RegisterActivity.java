/*
 * Runs the first registration screen. The user types a phone number, requests an SMS code, types
 * the code and submits it for checking. onCreate binds the views and wires the clicks, then
 * installs two text watchers that share phoneFilled and codeFilled to switch the submit button's
 * background. sendVerifyCode stores the flowId returned by the server, and register later sends it
 * with the typed code. On success register opens RegisterNextActivity. That screen closes this one
 * by posting a CLOSE_RegisterActivity event, which reaches onMessageEvent because the activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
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
import java.util.regex.Pattern;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {


    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.register_et_phone)
    EditText register_et_phone;

    @Bind(R.id.register_et_password)
    EditText register_et_password;

    @Bind(R.id.register_tv)
    TextView register_tv;
    @Bind(R.id.get_verifiable_code)
    TextView get_verifiable_code;

    // 判断手机号是否有内容
    private boolean phoneFilled = false;
    // 是否有输入验证码
    private boolean codeFilled = false;

    boolean agreed = false;

    /**
     * Set from a successful send-code reply and null until one arrives. register passes whatever
     * value it holds at the moment of the click.
     */
    private String flowId;
    /**
     * Created in onCreate with 2 * 60 * 1000 = 120000 ms in total and a 1000 ms step, which gives
     * about 120 ticks. It is started only after the server accepts a send-code request.
     */
    private ResendCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Registration must come before any event is posted for onMessageEvent to fire; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        // Views must be bound before the title and watcher code below touch the bound fields.
        ButterKnife.bind(this);
        setupClickListeners();
        title.setText(getString(R.string.title_register));

        // 获取验证码按钮的倒计时
        countDownTimer = new ResendCodeTimer(get_verifiable_code, 2 * 60 * 1000, 1000);

        /**
         * 判断手机号有没有输入内容
         */
        register_et_phone.requestFocus();
        // Reset together with the watcher below, so the button state starts from an empty phone
        // field. codeFilled keeps its field default of false.
        phoneFilled = false;
        register_et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is tracked here; the phone format is checked when a code is
                // requested.
                if (s.length() > 0) {
                    phoneFilled = true;
                } else {
                    phoneFilled = false;
                }
                // 判断手机号和验证码都已经输入时，改变按钮背景
                if (phoneFilled == true && codeFilled == true) {
                    // Example: phone typed and code still empty leaves codeFilled false, so the
                    // else branch keeps login_btn_un. Only the look changes; the click handler
                    // does its own checks either way.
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
         * 判断是否有输入验证码
         */
        register_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher. Each watcher reads the other's flag, so the button
                // reflects both fields whichever one changed last.
                if (s.length() > 0) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
                // 判断手机号和验证码都已经输入时，改变按钮背景
                if (phoneFilled == true && codeFilled == true) {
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
        // The three ids share one listener, which dispatches on the clicked view's id.
        setClickListeners(new int[]{R.id.arrow_left, R.id.get_verifiable_code, R.id.register_tv}, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    /**
                     * 左上角箭头
                     */
                    case R.id.arrow_left:
                        finish();
                        break;
                    /**
                     * 获取验证码
                     */
                    case R.id.get_verifiable_code:
                        // 判断手机号码格式
                        if (!isValidPhone(register_et_phone.getText().toString())) {
                            // An empty field also fails the pattern, so it lands here with the
                            // format message.
                            BaseApplication.showShortToast(R.string.input_corrent_mobile);
                            return;
                        }
                        if (!register_et_phone.getText().toString().isEmpty()) {
                            sendVerifyCode();
                        } else {
                            BaseApplication.showShortToast(R.string.mobile_must_not_empty);
                        }
                        break;
                    case R.id.register_tv:
                        // Only emptiness is checked before submitting; the phone format is not
                        // checked again here. flowId is still null if no code was successfully
                        // requested.
                        if (register_et_password.getText().toString().isEmpty()
                                || register_et_phone.getText().toString().isEmpty()) {
                            BaseApplication.showShortToast(R.string.input_detail_info);
                        } else {
                            register();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void sendVerifyCode() {
        // 生成签名
        String signSource = register_et_phone.getText().toString() + "YOUR_API_SECRET" + "123456";
        // The signature is the MD5 digest of the phone followed by the two literal strings,
        // Base64-encoded with NO_WRAP so that no line break enters the request value.
        String signStr = new String(Base64.encode(Md5Utils.md5Bytes(signSource), Base64.NO_WRAP));
        // 发送网络请求
        subscribe(RetrofitClient.getApiService().sendSmsCode(
                register_et_phone.getText().toString(),
                "register",
                "123456",
                signStr), new ResponseObserver(this) {
            // Each successful reply is cast to RegisterBean; the cast throws if the service
            // returns another type.
            @Override
            public void onData(Object o) {
                handleResult((RegisterBean) o);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            public void handleResult(RegisterBean bean) {
                // A status of 0 is treated as success. Any other status only shows the server's
                // message and leaves flowId and the timer untouched.
                if (bean.getStatus() == 0) {
                    BaseApplication.showShortToast(bean.getMsg());
                    // 获取验证码成功后，执行计时
                    flowId = bean.getContent().getFlowId();
                    Log.i("flowId", flowId);
                    // Because the timer starts only here, a rejected request does not begin the
                    // countdown.
                    countDownTimer.start();
                } else {
                    BaseApplication.showShortToast(bean.getMsg());
                }

            }
        });
    }

    /**
     * 检验手机号码格式
     *
     * @param phone 手机号码
     * @return 布尔值
     */
    public boolean isValidPhone(String phone) {
        // Matches an optional leading 0, then 13, 14, 15, 17 or 18, then nine digits. 13812345678
        // (11 digits) and 013812345678 pass; 16912345678 and 1381234567 fail.
        String regex = "0?(13|14|15|17|18)[0-9]{9}"; //电话号码的正则表达式
        // matches() requires the whole string to fit, so surrounding spaces or a +86 prefix fail.
        // The pattern is compiled again on every call.
        return Pattern.compile(regex).matcher(phone).matches();
    }

    /**
     * 注册
     */
    private void register() {
        LoadingUtils.showLoading();
        // 生成签名
        String signSource = register_et_phone.getText().toString() + "YOUR_API_SECRET" + "123456";
        // Same signature as in sendVerifyCode, built from the phone field as it reads at this
        // moment.
        String signStr = new String(Base64.encode(Md5Utils.md5Bytes(signSource), Base64.NO_WRAP));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", register_et_phone.getText().toString());
        params.put("code", register_et_password.getText().toString());
        params.put("randomNum", "123456");

        // Declared final so the callback forwards the exact code that was submitted, even if the
        // field changes before the reply arrives.
        final String code = register_et_password.getText().toString();

        // 发送网络请求
        subscribe(RetrofitClient.getApiService().checkSmsCode(code, flowId,
                "register",
                "123456",
                signStr), new ResponseObserver(this) {
            @Override
            public void onData(Object o) {
                handleResult((RegisterBean) o);
            }

            @Override
            public void onError(ErrBean errBean) {

            }

            public void handleResult(RegisterBean bean) {
                // On status 0 the next screen opens. This activity stays on the back stack until
                // that screen's success event closes it.
                if (bean.getStatus() == 0) {
                    BaseApplication.showShortToast(bean.getMsg());
                    Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
                    // RegisterNextActivity reads these three extras back under the same key
                    // strings, so the keys must match there.
                    intent.putExtra("phone", register_et_phone.getText().toString());
                    intent.putExtra("smsCode", code);

                    intent.putExtra("flowId", flowId);
                    startActivity(intent);
                } else {
                    BaseApplication.showShortToast(bean.getMsg());
                }

            }
        });
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Events of any other type are ignored.
        if (event.getType() == EventMessage.EventType.CLOSE_RegisterActivity) {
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
        // Unregistering stops events from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
