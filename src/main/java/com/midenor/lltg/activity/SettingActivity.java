/*
 * Settings screen that sends taps to sub-screens, logs the user out, shows the stored font size
 * and asks the server whether a newer app version exists. onCreate inflates the layout, binds
 * views, wires the click ids, fills the font label and starts a silent version check. When an
 * update exists, that check shows red_point and records forceUpdate. The logout dialog's negative
 * button later reads forceUpdate. The font screen is opened for a result, and a result code of 7
 * reloads the font label from ConfigUtils.
 */
package com.midenor.lltg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.bean.ApkBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.StatusBean;
import com.midenor.lltg.custom.MyAlertDialog;
import com.midenor.lltg.utils.ApkUpdater;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.EventMessage;
import com.midenor.lltg.utils.GsonUtils;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {
    @Bind(R.id.red_point)
    ImageView red_point;
    @Bind(R.id.logout)
    LinearLayout logout;
    @Bind(R.id.tv_font)
    TextView tvFont;
    @Bind(R.id.privacy_agreement)
    LinearLayout privacyAgreement;
    /**
     * Created only when a tap-triggered check finds a newer version; kept in a field so the
     * confirm callback can reach it and show download progress.
     */
    private ApkUpdater updateDialog;
    /**
     * Raw force-update flag from the startup check; it stays null until that check returns status
     * 0, and only the exact string "true" counts as set.
     */
    private String forceUpdate;
    /**
     * Last font_size value read from ConfigUtils; only "0", "1" and "2" are recognised.
     */
    private String fontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's shared activityStack.
        BaseApplication.activityStack.add(this);
        setContentView(R.layout.activity_setting);
        // This registration pairs with the unregister in onDestroy; EventBus rejects a subscriber
        // class with no @Subscribe method, and onMessageEvent supplies one.
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView because it looks up views in the inflated layout,
        // and all the calls below touch bound views.
        ButterKnife.bind(this);
        initClickListeners();
        initFontSize();
        // Also sets logout visibility from the current token before the network check starts.
        checkRedPoint();

    }

    private void initClickListeners() {
        // Each id here gets the one listener below, which switches on the clicked id; an id left
        // out of this array never reaches the switch.
        int[] ids = {R.id.arrow_left, R.id.about_us, R.id.feedback, R.id.logout, R.id.user_agreement, R.id.disclamer,  R.id.app_update, R.id.setFont, R.id.privacy_agreement};
        setClickListeners(ids, new OnIdClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case R.id.arrow_left:
                        finish();
                        break;
                    case R.id.about_us:
                        Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                        startActivity(aboutIntent);
                        break;
                    case R.id.feedback:
                        Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.app_update:
                        checkUpdate();
                        break;
                    case R.id.disclamer:
                        Intent disclamerIntent = new Intent(SettingActivity.this, DisclaimerActivity.class);
                        startActivity(disclamerIntent);
                        break;
                    case R.id.user_agreement:
                        Intent userAgreementIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                        userAgreementIntent.putExtra("title", getResources().getString(R.string.title_user_agreement));
                        userAgreementIntent.putExtra("url", "https://agreements.example/protocol"); //登录协议
                        // Both agreement pages open WebViewActivity with the same extras and
                        // differ only in title and url; type and HIDE_TITLE_BAR are passed along
                        // unchanged.
                        userAgreementIntent.putExtra("type", "2");
                        userAgreementIntent.putExtra("HIDE_TITLE_BAR",true);
                        startActivity(userAgreementIntent);
                        break;
                    case R.id.privacy_agreement:
                        Intent privacyAgreementIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                        privacyAgreementIntent.putExtra("title", getResources().getString(R.string.title_privacy_agreement));
                        privacyAgreementIntent.putExtra("url", "https://agreements.example/privacyGuide?isRecallAgree=true");
                        privacyAgreementIntent.putExtra("type", "2");
                        privacyAgreementIntent.putExtra("HIDE_TITLE_BAR",true);
                        startActivity(privacyAgreementIntent);
                        break;
                    case R.id.setFont:
                        Intent fontIntent = new Intent(SettingActivity.this, SettingFontActivity.class);
                        // Request code 7 matches the result code SettingFontActivity sets when it
                        // closes, which onActivityResult checks before refreshing the label.
                        startActivityForResult(fontIntent,7);
                        break;
                    case R.id.logout:
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SettingActivity.this);
                        builder.setMessage(getString(R.string.confirm_logout));
                        builder.setTitle(getString(R.string.dialog_title));
                        builder.setPositiveButton(getString(R.string.confirm_yes),
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Logout resets the stored username to the default string
                                        // and blanks the tokens, both in the BaseApplication
                                        // fields and in ConfigUtils, so neither the running app
                                        // nor the next launch sees the old session. The saved
                                        // auto-login name is cleared as well.
                                        dialog.dismiss();
                                        //logout
                                        ConfigUtils.putString(SettingActivity.this, "username", BaseApplication.getAppContext().getString(R.string.default_username));
                                        BaseApplication.token = "";
                                        BaseApplication.refreshToken = "";
                                        BaseApplication.userMobile = "";
                                        ConfigUtils.putString(SettingActivity.this, "access_token", "");
                                        ConfigUtils.putString(SettingActivity.this, "refresh_token", "");
                                        ConfigUtils.putString(SettingActivity.this, "username_atuologin_save", "");
                                        // Posts REFRESH_HomeFragment so subscribers can reload
                                        // before this screen closes.
                                        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.REFRESH_HomeFragment,null));
                                        finish();
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.confirm_no),
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining logout closes the dialog and, if the startup
                                        // version check stored forceUpdate as "true", exits the
                                        // whole app through BaseApplication.exitApp.
                                        dialog.dismiss();
                                        //如果强制更新，关闭app
                                        if ("true".equals(forceUpdate)) {
                                            ((BaseApplication) getApplication()).exitApp();
                                        }
                                    }
                                });
                        builder.create().show();
                        break;
                }
            }
        });
    }
    private void initFontSize() {
        // The default "0" makes a never-set preference show the small label; any value other than
        // "0", "1" or "2" leaves the label's text as it was.
        fontSize = ConfigUtils.getString("font_size","0");
        if (fontSize.equals("0")){
            tvFont.setText("小号");
        }else if (fontSize.equals("1")){
            tvFont.setText("中号");
        }else if (fontSize.equals("2")){
            tvFont.setText("大号");
        }
    }

    private void checkUpdate() {
        String versionName = BaseApplication.getVersionName();
        // Sends the current version name with fixed platform and channel values; the observer
        // casts whatever data comes back to StatusBean.
        subscribe(RetrofitClient.getApiService().checkAppVersion("tg", versionName, "Android", "0001", "PDT"), new ResponseObserver(SettingActivity.this) {
            @Override
            public void onData(Object data) {
            handleStatus((StatusBean) data);
            }

            public void handleStatus(StatusBean statusBean) {

                //0-有最新版本, 1-无最新版本, 2-失败
                switch (statusBean.getStatus()) {
                    case 0:
                        BaseApplication.logDebug("成功");
                        // Serialising the StatusBean to JSON and parsing it back as ApkBean
                        // re-reads the same payload with the typed content fields that the
                        // download dialog needs.
                        final ApkBean apkBean = GsonUtils.fromJson(GsonUtils.toJson(statusBean), ApkBean.class);
                        updateDialog = new ApkUpdater(SettingActivity.this, apkBean.getContent().getUrl(),
                                apkBean.getContent().getAppName(),
                                apkBean.getContent().getVersionName(),
                                apkBean.getContent().getDescription(),
                                new ApkUpdater.UpdateListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming hands over to the updater's progress dialog;
                                        // declining a forced update exits the app, and declining
                                        // an optional one does nothing here.
                                        updateDialog.showProgressDialog();
                                    }

                                    @Override
                                    public void onCancel() {

                                        if ("true".equals(apkBean.getContent().getIsForceUpdate())) {
                                            //如果强制更新，关闭app
                                            ((BaseApplication) getApplication()).exitApp();
                                        }
                                    }
                                });
                        updateDialog.showConfirmDialog();
                        break;
                    case 1:
                    // Status 5 is handled the same as 1 and tells the user the app is already
                    // current.
                    case 5:
                        BaseApplication.showShortToast(R.string.is_newest_version);
                        break;
                    case 2:
                        BaseApplication.logDebug("失败");
                        break;
                }
            }

            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    private void checkRedPoint() {
        // 显示退出登录
        if (TextUtils.isEmpty(BaseApplication.token)) {
            logout.setVisibility(View.GONE);
        }
        else
            logout.setVisibility(View.VISIBLE);

        String versionName = BaseApplication.getVersionName();
        // Same request as checkUpdate, but run silently at startup: it shows no dialog or toast
        // and only reveals red_point and stores forceUpdate.
        subscribe(RetrofitClient.getApiService().checkAppVersion("tg", versionName, "Android", "0001", "PDT"), new ResponseObserver(SettingActivity.this) {
            @Override
            public void onData(Object data) {
                handleStatus((StatusBean) data);
            }

            public void handleStatus(StatusBean statusBean) {

                //0-有最新版本, 1-无最新版本, 2-失败
                switch (statusBean.getStatus()) {
                    case 0:
                        BaseApplication.logDebug("成功");
                        final ApkBean apkBean = GsonUtils.fromJson(GsonUtils.toJson(statusBean), ApkBean.class);
                       // forceUpdate is written only on status 0, so when no newer version exists
                       // it stays null and the logout dialog skips its exit branch.
                       forceUpdate = apkBean.getContent().getIsForceUpdate();
                       red_point.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        BaseApplication.logDebug("无最新版本需要更新");
                        break;
                    case 2:
                        BaseApplication.logDebug("失败");
                        break;
                }
            }

            @Override
            public void onError(ErrBean errBean) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reacts to result code 7, which SettingFontActivity sets on back or on an arrow tap,
        // whatever the request code; any other result leaves the label unchanged.
        if (resultCode == 7){
            initFontSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {

    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so EventBus stops delivering to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
