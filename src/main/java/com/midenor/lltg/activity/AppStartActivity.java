/*
 * Runs the splash screen and makes stored consent the first gate. checkAgreement either goes
 * straight to startAppFlow or shows the agreement dialog, whose agree path stores consent, starts
 * push setup and then continues. startAppFlow sends users whose first_open flag is unset to the
 * guide screen. Otherwise it restores the saved login session and asks the server for a newer
 * version. Every path that leads home posts MSG_GO_HOME to mainHandler with a 500 ms delay. The
 * handler opens HomeActivity and finishes this screen, and onDestroy drops any pending message.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.midenor.lltg.LltgBuildConfig;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ApkBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.StatusBean;
import com.midenor.lltg.custom.StartAgreementDialog;
import com.midenor.lltg.utils.ApkUpdater;
import com.midenor.lltg.utils.AuthUtils;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GsonUtils;

import midenor.tougu.ebook.R;

public class AppStartActivity extends BaseActivity {

    /**
     * Pause in milliseconds before home on every path that proceeds; onDestroy cancels it if it is
     * still pending.
     */
    private static final long SPLASH_DELAY_MS = 500;
    private static final int MSG_GO_HOME = 1000;
    /**
     * Kept as a field so onConfirm can reach the same updater to show its progress dialog.
     */
    private ApkUpdater updateDialog;
    private final int versionCode = 1001101;
    private boolean isShowMine = false;
    private StartAgreementDialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set when the intent only brought an existing task to the front. The splash
        // then finishes and returns before any layout or consent check.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Forwarded unchanged to HomeActivity by goToHome.
        isShowMine = getIntent().getBooleanExtra("isShowMine", false);
        setContentView(R.layout.activity_app_start);
        TextView tvVersion = findViewById(R.id.app_version);
        // Shows the installed package's versionName, or UNKNOWN when the lookup fails.
        tvVersion.setText(getAppVersionName());
        checkAgreement();
    }

    /**
     * Override from the base class. When called, it continues to home after the same 500 ms delay
     * that the version-check paths use.
     */
    @Override
    public void onRequestFailed() {
        mainHandler.sendEmptyMessageDelayed(MSG_GO_HOME, SPLASH_DELAY_MS);
    }

    /**
     * Copies the stored tokens into BaseApplication's static fields, which later screens such as
     * AccountSafeActivity read. The user status check runs only when a token was found.
     */
    private void loadUserSession() {
        // Auto-login counts as on when a stored token exists.
        BaseApplication.isAutoLogin = !TextUtils.isEmpty(ConfigUtils.getString("access_token", ""));
        BaseApplication.token = ConfigUtils.getString("access_token", "");
        // refreshToken is filled from the refresh_token entry.
        BaseApplication.refreshToken = ConfigUtils.getString("refresh_token", "");

        if (BaseApplication.isAutoLogin) {
            AuthUtils.checkUserStatus(this);
        }
    }

    /**
     * Flag 0 asks PackageManager for no extra package details. A NameNotFoundException leaves the
     * UNKNOWN fallback in place.
     */
    private String getAppVersionName() {
        String name = "UNKNOWN";
        PackageManager pm = getPackageManager();
        try {
            name = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return name;
    }

    /**
     * Passes isShowMine through, then finishes the splash so it leaves the back stack.
     */
    private void goToHome() {
        Intent intent = new Intent(AppStartActivity.this, HomeActivity.class);
        intent.putExtra("isShowMine", isShowMine);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, which for an activity is the
     * main thread, so goToHome runs on the UI thread after the delay.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_HOME:
                    goToHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending MSG_GO_HOME messages keeps a delayed message from opening HomeActivity
        // after this screen is gone, for example if the user backs out during the 500 ms wait.
        mainHandler.removeMessages(MSG_GO_HOME);
    }

    /**
     * 启动时隐私弹窗
     *
     * */
    private void checkAgreement() {
        // Consent defaults to false, so the dialog shows whenever no value is stored.
        Boolean isAgree = ConfigUtils.getBoolean(this,   "is_agree", false);

        if (isAgree) {
            // 已经同意，直接开始App流程
            startAppFlow();
        } else {
            agreementDialog = new StartAgreementDialog(this, new StartAgreementDialog.onStartAgreeListener() {
                @Override
                public void onRefuse() {
                    // Storing false on refuse means the dialog appears again on the next launch.
                    ConfigUtils.putBoolean(AppStartActivity.this, "is_agree", false);
                    // 拒绝，关闭App
                    finish();
                }

                @Override
                public void onAgree() {
                    // Consent is stored before startAppFlow runs, because its session step
                    // re-reads is_agree.
                    ConfigUtils.putBoolean(AppStartActivity.this, "is_agree", true);
                    // 同意，开始App流程
                    BaseApplication.initPush(getApplicationContext());
                    startAppFlow();
                }

                @Override
                public void toPrivacyPolicy() {
                    // Opens the privacy page in WebViewActivity with the title bar hidden. The
                    // dialog is not dismissed, so the choice is still pending when the user
                    // returns.
                    Intent intent = new Intent(AppStartActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "https://portal.example/privacyGuide?isRecallAgree=false");
                    intent.putExtra("HIDE_TITLE_BAR", true);
                    intent.putExtra("agreement", true);
                    startActivity(intent);
                }

                @Override
                public void toServiceAgreement() {
                    Intent intent = new Intent(AppStartActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "https://portal.example/serviceAgreement");
                    intent.putExtra("HIDE_TITLE_BAR", true);
                    intent.putExtra("agreement", true);
                    startActivity(intent);
                }
            });
            agreementDialog.show();
        }
    }

    /**
     * When first_open reads false, which is its default, the guide opens, this screen finishes and
     * nothing below runs.
     */
    private void startAppFlow() {
        boolean isFirstOpen = ConfigUtils.getBoolean(this, "first_open", false);
        if (!isFirstOpen) {
            // 引导页
            Intent intent = new Intent(this, WelcomeGuideActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // 加载用户登录状态
        if (ConfigUtils.getBoolean(this, "is_agree", false)) {
            loadUserSession();
        }

        // 检查版本更新
        String versionName = BaseApplication.getVersionName();
        // Sends the app code tg, the running version name, the platform Android, a fixed fourth
        // argument and the build CHANNEL. The reply's status picks a branch below.
        subscribe(RetrofitClient.getApiService().checkAppVersion("tg", versionName, "Android", "0001", LltgBuildConfig.CHANNEL),
            new ResponseObserver(this) {
                @Override
                public void onData(Object response) {
                    handleStatus((StatusBean) response);
                }

                public void handleStatus(StatusBean data) {
                    switch (data.getStatus()) {
                        //成功
                        case 0: {
                            BaseApplication.logDebug("成功");
                            // Round-trips the StatusBean through JSON to read the same payload as
                            // an ApkBean, whose content holds the download URL, app name, version
                            // name, description and force flag.
                            ApkBean apkBean = GsonUtils.fromJson(GsonUtils.toJson(data), ApkBean.class);
                            updateDialog = new ApkUpdater(AppStartActivity.this,
                                apkBean.getContent().getUrl(),
                                apkBean.getContent().getAppName(),
                                apkBean.getContent().getVersionName(),
                                apkBean.getContent().getDescription(),
                                new ApkUpdater.UpdateListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Only the progress dialog is shown here; nothing on this
                                        // path posts MSG_GO_HOME.
                                        updateDialog.showProgressDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        //是否强制更新 true：强制更新 false：不强制更新
                                        if ("true".equals(apkBean.getContent().getIsForceUpdate())) {
                                            // A declined forced update finishes the splash without
                                            // posting MSG_GO_HOME, so home never opens.
                                            AppStartActivity.this.finish();
                                            return;
                                        }
                                        mainHandler.sendEmptyMessageDelayed(MSG_GO_HOME, SPLASH_DELAY_MS);
                                    }
                                });
                            updateDialog.showConfirmDialog();
                        }
                        break;

                        //无最新版本需要更新
                        case 1:
                            BaseApplication.logDebug("无最新版本需要更新");
                            // Statuses 1 and any other value both go home after the same delay;
                            // only the log text differs.
                            mainHandler.sendEmptyMessageDelayed(MSG_GO_HOME, SPLASH_DELAY_MS);
                            break;

                        //失败
                        default:
                            BaseApplication.logDebug("失败");
                            mainHandler.sendEmptyMessageDelayed(MSG_GO_HOME, SPLASH_DELAY_MS);
                            break;
                    }
                }

                @Override
                public void onError(ErrBean data) {

                }
            });
    }
}
