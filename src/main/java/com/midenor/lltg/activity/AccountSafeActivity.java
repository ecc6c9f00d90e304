/*
 * Account and security screen with rows for phone binding, login password, real-name verification
 * and account cancellation. onResume reloads the cached verification status and mobile from
 * ConfigUtils and refreshes the two hint labels; the status refresh also sets realNameAuthed. A
 * row click goes through onClick to a helper. Without a token, the helper sends the user to
 * LoginActivity. Otherwise it validates the token with checkToken and, on status 0 or 200, opens
 * WebViewActivity on a portal page that carries the token. The cancellation row opens its page
 * directly.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.utils.ConfigUtils;

import midenor.tougu.ebook.R;

public class AccountSafeActivity extends BaseActivity {

    @Bind(R.id.arrow_left)
    ImageView arrowLeft;
    @Bind(android.support.v4.R.id.title)
    TextView title;
    @Bind(R.id.header_img_right)
    ImageView headerImgRight;
    @Bind(R.id.tv_user_phone_hint)
    TextView tvUserPhoneHint;
    @Bind(R.id.rl_user_phone)
    RelativeLayout rlUserPhone;
    @Bind(R.id.tv_user_pwd_hint)
    TextView tvUserPwdHint;
    @Bind(R.id.rl_user_pwd)
    RelativeLayout rlUserPwd;
    @Bind(R.id.tv_user_real_name_auth_hint)
    TextView tvUserRealNameAuthHint;
    @Bind(R.id.rl_user_real_auth)
    RelativeLayout rlUserRealAuth;
    @Bind(R.id.tv_cancel_account_hint)
    TextView tvCancelAccountHint;
    @Bind(R.id.rl_cancel_account)
    RelativeLayout rlCancelAccount;
    /**
     * Cached copies of stored values, refreshed on every onResume.
     */
    private String verifyStatus;
    private String mobile;
    /**
     * Set by updateRealNameHint and read later by openRealNameAuth to choose the detail page or
     * the verification page.
     */
    private boolean realNameAuthed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        ButterKnife.bind(this);
        // Must come after bind, since title is null until ButterKnife fills it.
        title.setText("账号与安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here instead of in onCreate refreshes the hints each time the screen comes back
        // to the front.
        verifyStatus = ConfigUtils.getString("user_vertify_status", "");
        mobile = ConfigUtils.getString("user_mobile", "");
        // This call must happen before any real-name click is handled, because it is the one that
        // sets realNameAuthed.
        updateRealNameHint(verifyStatus);
        updatePhoneHint(mobile);
    }

    /**
     * An empty value and the literal value show both give the not-bound text. Any other non-empty
     * value gives the bound text.
     */
    private void updatePhoneHint(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if ("show".equals(mobile)) {
                tvUserPhoneHint.setText("未绑定");
            } else {
                tvUserPhoneHint.setText("已绑定");
            }
        } else {
            tvUserPhoneHint.setText("未绑定");
        }
    }

    /**
     * Maps 0 to not verified and 1 to verified. Any other value blanks the hint and counts as not
     * verified, so realNameAuthed is only true for exactly 1.
     */
    private void updateRealNameHint(String verifyStatus) {
        if (verifyStatus.equals("0")) {
            realNameAuthed = false;
            tvUserRealNameAuthHint.setText("未认证");
        } else if (verifyStatus.equals("1")) {
            realNameAuthed = true;
            tvUserRealNameAuthHint.setText("已认证");
        } else {
            realNameAuthed = false;
            tvUserRealNameAuthHint.setText("");
        }
    }

    /**
     * Answers false, where AboutActivity answers true.
     */
    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }

    /**
     * The generated binder wires these five ids to this method through debounced listeners, and
     * the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.arrow_left, R.id.rl_user_phone, R.id.rl_user_pwd, R.id.rl_user_real_auth, R.id.rl_cancel_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow_left:
                finish();
                break;
            case R.id.rl_user_phone:
                //手机号码
                openModifyMobile();
                break;
            case R.id.rl_user_pwd:
                //登录密码
                openModifyPassword();
                break;
            case R.id.rl_user_real_auth:
                //实名认证
                openRealNameAuth();
                break;
            case R.id.rl_cancel_account:
                //注销账号
            {
                // Unlike the other rows, no login or token check runs first; the page opens with
                // whatever token BaseApplication currently holds. The extras are the same set the
                // helpers pass: title, page URL, isMine and a hidden title bar.
                Intent cancelIntent = new Intent(this, WebViewActivity.class);
                String cancelUrl = "https://portal.example/cancellationIntroduce?accessToken=" + BaseApplication.token;
                cancelIntent.putExtra("title", "注销账号");
                cancelIntent.putExtra("url", cancelUrl);
                cancelIntent.putExtra("isMine", true);
                cancelIntent.putExtra("HIDE_TITLE_BAR", true);
                startActivity(cancelIntent);
            }
            break;
        }
    }

    /**
     * Without a stored token, the user goes to login and no request is made. With one, checkToken
     * validates it first. The page opens only for status 0 or 200, so any other status leaves the
     * user on this screen.
     */
    private void openModifyMobile() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token), new ResponseObserver(this) {
                @Override
                public void onData(Object response) {
                    handleResponse((ErrBean) response);
                }

                public void handleResponse(ErrBean data) {
                    int statusCode = data.getStatus();
                    if (statusCode == 0 || statusCode == 200) {
                        Intent intent = new Intent(AccountSafeActivity.this, WebViewActivity.class);
                        // The token is appended as the accessToken query value, so the page
                        // receives the session that was just checked.
                        String modifyMobileUrl = "https://portal.example/modifyMobile?accessToken=" + BaseApplication.token;
                        intent.putExtra("title", getResources().getString(R.string.mobile));
                        intent.putExtra("url", modifyMobileUrl);
                        intent.putExtra("isMine", true);
                        intent.putExtra("HIDE_TITLE_BAR", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(ErrBean data) {

                }
            });
        }
    }

    /**
     * Same flow as openModifyMobile, differing only in the page path and the login_password title.
     */
    private void openModifyPassword() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token), new ResponseObserver(this) {
                @Override
                public void onData(Object response) {
                    handleResponse((ErrBean) response);
                }

                public void handleResponse(ErrBean data) {
                    int statusCode = data.getStatus();
                    if (statusCode == 0 || statusCode == 200) {
                        Intent intent = new Intent(AccountSafeActivity.this, WebViewActivity.class);
                        String modifyPasswordUrl = "https://portal.example/modifyPassword?accessToken=" + BaseApplication.token;
                        intent.putExtra("title", getResources().getString(R.string.login_password));
                        intent.putExtra("url", modifyPasswordUrl);
                        intent.putExtra("isMine", true);
                        intent.putExtra("HIDE_TITLE_BAR", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(ErrBean data) {

                }
            });
        }
    }

    /**
     * Same login and token check as the other helpers. The page and title depend on realNameAuthed
     * as last set by onResume.
     */
    private void openRealNameAuth() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token), new ResponseObserver(this) {
                @Override
                public void onData(Object response) {
                    handleResponse((ErrBean) response);
                }

                public void handleResponse(ErrBean data) {
                    int statusCode = data.getStatus();
                    if (statusCode == 0 || statusCode == 200) {
                        Intent intent = new Intent(AccountSafeActivity.this, WebViewActivity.class);
                        // Verified users get the detail page with the watch_real_auth title;
                        // everyone else gets the verification page with the real_auth title.
                        String realNameAuthUrl = (realNameAuthed ? "https://portal.example/authRealNameDetail?accessToken=" : "https://portal.example/myAuthRealName?accessToken=") + BaseApplication.token;
                        intent.putExtra("title", realNameAuthed ? getResources().getString(R.string.watch_real_auth) : getResources().getString(R.string.real_auth));
                        intent.putExtra("url", realNameAuthUrl);
                        intent.putExtra("isMine", true);
                        intent.putExtra("HIDE_TITLE_BAR", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(ErrBean data) {

                }
            });
        }
    }
}
