/*
 * Runs the login screen. It restores the saved username and auto-login choice from ConfigUtils and
 * keeps the clear buttons and the login button's background in step with the two input fields. It
 * sends a password-grant login request through RetrofitClient. When an access token comes back,
 * the tokens are stored in BaseApplication globals, and also in ConfigUtils when auto-login is on.
 * It then starts a user-info request and a push-binding request, posts a home refresh event and
 * finishes. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.BindJPushBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.bean.UserInfoBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.EventMessage;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @Bind(android.support.v4.R.id.title)
    TextView title;
    @Bind(R.id.login_auto_img)
    ImageView login_auto_img;
    @Bind(R.id.clean_pwd_bt)
    ImageView clean_pwd_bt;
    @Bind(R.id.clean_username_bt)
    ImageView clean_username_bt;
    @Bind(R.id.login_et_username)
    EditText login_et_username;
    @Bind(R.id.login_et_password)
    EditText login_et_password;
    @Bind(R.id.login_tv)
    TextView login_tv;
    @Bind(R.id.register_tv)
    TextView register_tv;
    @Bind(R.id.forget_tv)
    TextView forget_tv;
    @Bind(R.id.login_agreement_img)
    ImageView loginAgreementImg;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * The two flags together choose the login button's background. Each text watcher updates its
     * own flag and then checks both.
     */
    private boolean isUsernameFilled = false;
    private boolean isPasswordFilled = false;
    /**
     * The initial true is overwritten in onCreate by the stored choice, which itself defaults to
     * true.
     */
    boolean autoLogin = true; // 是否自动登录
    /**
     * Starts checked on every creation because it is never saved. While it is false, a tap on
     * login_tv shows a toast and sends nothing.
     */
    boolean agreementChecked = true; // 读书协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since the binder finds the views in the content that was
        // just set.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. EventBus rejects a registered class with no
        // @Subscribe method, and onMessageEvent fills that role.
        EventBus.getDefault().register(this);
        bindClickListeners();
        title.setText(getString(R.string.title_login));

        // 是否自动登录
        autoLogin = ConfigUtils.getBoolean(this, "atuologin_save", true);
        // The choice is stored under the key atuologin_save and is true on first run; the checked
        // image means auto-login is on.
        if (autoLogin) {
            login_auto_img.setImageResource(R.drawable.login_auto_checked);
        } else {
            login_auto_img.setImageResource(R.drawable.login_auto_check);
        }

        // Prefills the name saved after the last successful login, or after a pending order
        // number, or an empty string if neither exists.
        login_et_username.setText(ConfigUtils.getString("username_atuologin_save",""));
        login_et_username.requestFocus();
        // The watchers are attached only after setText, so restoring the text fires none of them.
        // The flag is set here directly, and the button background is not recomputed until the
        // first edit.
        isUsernameFilled = true;
        // 输入框监听
        login_et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the first character (length 1) shows the clear button. Deleting back to
                // length 0 hides it and drops the flag.
                if (s.length() > 0) {
                    isUsernameFilled = true;
                    clean_username_bt.setVisibility(View.VISIBLE);
                } else {
                    isUsernameFilled = false;
                    clean_username_bt.setVisibility(View.GONE);
                }
                // This change is visual only: a tap on login_tv still goes through validateInput
                // whatever the background shows.
                if (isUsernameFilled && isPasswordFilled) {
                    login_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    login_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        login_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the username watcher for the password field and its clear button.
                if (s.length() > 0) {
                    clean_pwd_bt.setVisibility(View.VISIBLE);
                    isPasswordFilled = true;
                } else {
                    clean_pwd_bt.setVisibility(View.GONE);
                    isPasswordFilled = false;
                }
                if (isUsernameFilled && isPasswordFilled) {
                    login_tv.setBackgroundResource(R.drawable.login_btn_ok);
                } else {
                    login_tv.setBackgroundResource(R.drawable.login_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


    }


    /**
     * Gives BaseActivity.setClickListeners the ids and one listener. onViewClick receives the
     * tapped id, and the switch dispatches on it.
     */
    private void bindClickListeners() {
        setClickListeners(new int[]{
                R.id.arrow_left, R.id.login_auto, R.id.clean_pwd_bt, R.id.clean_username_bt,
                R.id.register_tv, R.id.forget_tv, R.id.login_tv,
                R.id.login_agreement_img, R.id.tv_agreement
        }, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case R.id.arrow_left:
                        finish();
                        break;
                    case R.id.login_auto:
                        // Flips the flag and the image, then saves the choice at once, so it is
                        // kept even if no login is attempted.
                        if (autoLogin) {
                            login_auto_img.setImageResource(R.drawable.login_auto_check);
                            autoLogin = false;
                            ConfigUtils.putBoolean(LoginActivity.this, "atuologin_save", autoLogin);
                        } else {
                            login_auto_img.setImageResource(R.drawable.login_auto_checked);
                            autoLogin = true;
                            ConfigUtils.putBoolean(LoginActivity.this, "atuologin_save", autoLogin);
                        }
                        break;
                    // Clearing the text fires the username watcher, which hides this button and
                    // resets isUsernameFilled.
                    case R.id.clean_username_bt:
                        login_et_username.setText("");
                        break;
                    case R.id.clean_pwd_bt:
                        login_et_password.setText("");
                        break;
                    case R.id.register_tv:
                        Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                        startActivity(registerIntent);
                        break;
                    // Opens the password-reset page in WebViewActivity with its title shown in the
                    // page and the title bar hidden.
                    case R.id.forget_tv:
                        Intent forgetIntent = new Intent(context, WebViewActivity.class);
                        forgetIntent.putExtra("url", "https://portal.example/forgetPassword");
                        forgetIntent.putExtra("title", getResources().getString(R.string.title_forget));
                        forgetIntent.putExtra("HIDE_TITLE_BAR", true);
                        context.startActivity(forgetIntent);
                        break;
                    case R.id.login_tv:
                        // The agreement check comes before validation, so with the agreement
                        // unchecked an empty field is not reported.
                        if (!agreementChecked) {
                            BaseApplication.showShortToast(R.string.select_reading_protocol);
                        } else if (validateInput()) {
                            // The name is captured before the request so that the success callback
                            // saves the name that was sent, even if the field is edited while the
                            // request is in flight.
                            final String userName = login_et_username.getText().toString().trim();
                            // Sends the trimmed username and password with the fixed grant type
                            // and client strings, plus the device id read from settings.
                            // validateInput tests the untrimmed text, so a username made only of
                            // spaces passes validation and is sent as an empty string.
                            subscribe(RetrofitClient.getApiService().login(login_et_username.getText().toString().trim(),
                                    login_et_password.getText().toString().trim(), "password",
                                    "client_tg", "CLIENT_SECRET", "app", "app", "username",
                                    Settings.System.getString(getContentResolver(), Settings
                                            .Secure.ANDROID_ID)), new ResponseObserver(LoginActivity
                                    .this) {
                                @Override
                                public void onData(Object param) {
                                    // The cast assumes the observer hands this callback a
                                    // LoginBean for the login call.
                                    onLoginSuccess((LoginBean) param);
                                }

                                public void onLoginSuccess(LoginBean bean) {
                                    String accessToken = bean.getAccess_token();
                                    String refreshToken = bean.getRefresh_token();
                                    // Success is judged only by a non-null access token. A null
                                    // token shows the error toast and leaves the screen open with
                                    // its input.
                                    if (accessToken != null) {
                                        BaseApplication.showShortToast(R.string.login_success);
                                        // This mirrors the autoLogin flag into a global. The
                                        // refresh token is likewise stored in a global.
                                        BaseApplication.isAutoLogin = autoLogin;
                                        BaseApplication.token = accessToken;
                                        BaseApplication.refreshToken = refreshToken;
                                        // The tokens are saved to ConfigUtils only when auto-login
                                        // is on. Otherwise they live only in the BaseApplication
                                        // globals.
                                        if (autoLogin) {
                                            ConfigUtils.putString(LoginActivity.this,
                                                    "access_token",
                                                    accessToken);
                                            ConfigUtils.putString(LoginActivity.this,
                                                    "refresh_token",
                                                    refreshToken);
                                        }
                                        String defaultName = BaseApplication.getAppContext()
                                                .getString(R.string.default_username);
                                        // The name is stored under username, then read back from
                                        // that key, with the default name as fallback. It is
                                        // copied to username_atuologin_save, which onCreate uses
                                        // to prefill the field.
                                        ConfigUtils.putString(LoginActivity.this, "username", userName);
                                         ConfigUtils.putString(LoginActivity.this,"username_atuologin_save", ConfigUtils.getString("username", defaultName));
                                        // Both follow-up requests read BaseApplication.token, so
                                        // they must come after the token is assigned above.
                                        fetchUserInfo();
                                        bindPushRegistration();
                                        EventBus.getDefault().post(new EventMessage(EventMessage
                                                .EventType
                                                        .REFRESH_HomeFragment, null));
                                        // Finishes right after starting the follow-up requests.
                                        // The user-info callbacks may call finish again, or open a
                                        // pending contract.
                                        LoginActivity.this.finish();
                                    } else {
                                        BaseApplication.showShortToast(R.string
                                                .username_or_password_error);
                                    }
                                }

                                // Adds no handling for a failed login, and this callback neither
                                // finishes the screen nor clears the fields.
                                @Override
                                public void onError(ErrBean errBean) {
                                }
                            });
                        }
                        break;
                    case R.id.login_agreement_img:
                        // Uses the same checked and unchecked drawables as the auto-login toggle.
                        if (!agreementChecked) {
                            loginAgreementImg.setImageResource(R.drawable.login_auto_checked);
                            agreementChecked = true;
                        } else {
                            loginAgreementImg.setImageResource(R.drawable.login_auto_check);
                            agreementChecked = false;
                        }
                        break;
                    case R.id.tv_agreement:
                        // Opens the user agreement page in WebViewActivity, with type "2" and the
                        // title bar hidden.
                        Intent agreementIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                        agreementIntent.putExtra("title",
                                getResources().getString(R.string.title_user_agreement));
                        agreementIntent.putExtra("url", "https://portal.example/protocol");
                        agreementIntent.putExtra("type", "2");
                        agreementIntent.putExtra("HIDE_TITLE_BAR", true);
                        startActivity(agreementIntent);
                        break;
                }
            }
        });
    }

    // 验证用户名和密码
    private boolean validateInput() {
        // Checks the raw, untrimmed text, username first. Only the first empty field gets a toast.
        if (login_et_username.getText().toString().equals("")) {
            BaseApplication.showShortToast(R.string.input_username);
            return false;
        }
        if (login_et_password.getText().toString().equals("")) {
            BaseApplication.showShortToast(R.string.input_password);
            return false;
        }
        return true;
    }

    /**
     * Requests the profile with the token just stored. Both the success path without an order
     * number and any error end in finish.
     */
    private void fetchUserInfo() {
        subscribe(RetrofitClient.getApiService().getUserInfo(BaseApplication.token),
                new ResponseObserver(LoginActivity.this) {
                    @Override
                    public void onData(Object param) {
                        onUserInfo((UserInfoBean) param);
                    }

                    public void onUserInfo(UserInfoBean bean) {
                        // A non-empty yunsignOrderNum replaces the saved username and triggers
                        // openPendingContract. Otherwise the activity finishes. Both paths assume
                        // getContent() is non-null.
                        BaseApplication.userMobile = String.valueOf(bean.getContent()
                                .getPackageNo());
                        // The order number, when present, replaces the prefilled username for the
                        // next visit to this screen.
                        String orderNum = bean.getContent().getYunsignOrderNum();
                        if (orderNum != null && !"".equals(orderNum)) {
                            Log.i("yunsignOrderNum",orderNum);
                            ConfigUtils.putString(LoginActivity.this, "username_atuologin_save", orderNum);
                            openPendingContract();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(ErrBean errBean) {
                        finish();
                    }

                });
    }

    /**
     * Answers false for this screen; fetchUserInfo calls openPendingContract directly when an
     * order number arrives.
     */
    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }

    private void bindPushRegistration() {
        // Asks JPush for the registration id only when the cached global is null or empty, then
        // caches it for later calls.
        if (TextUtils.isEmpty(BaseApplication.registrationId)) {
            BaseApplication.registrationId = JPushInterface.getRegistrationID(this);
        }

        // Binds the device for push under the current token with platform "android". The outcome
        // does not affect the login flow, since neither callback changes any state.
        subscribe(RetrofitClient.getApiService().bindPushMember(BaseApplication.token, "android",
                BaseApplication.registrationId), new ResponseObserver(LoginActivity.this) {
            @Override
            public void onData(Object param) {
                onBindResult((BindJPushBean) param);
            }

            public void onBindResult(BindJPushBean bean) {
                bean.getStatus();
            }

            @Override
            public void onError(ErrBean errBean) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate so the bus no longer refers to this activity
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every EventMessage on the main thread, including the REFRESH_HomeFragment event
     * this activity posts, and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {

    }
}
