/*
 * Shows a notice screen whose title, HTML body and tip come from intent extras, and lets the user
 * sign it only after ticking the agreement icon. Signing asks for the phone-state permission, then
 * submits the signing to the server with the device id, or an empty string when the id cannot be
 * read. On a server reply the screen returns a result to its caller and closes. routeFrom, read in
 * onCreate, picks which payload is carried through unchanged into that result and is also used as
 * the result code.
 */
package com.midenor.lltg.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.Adapter_XJCBBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.HomeBean;
import com.midenor.lltg.bean.NewPublishedBean;
import com.midenor.lltg.bean.NewsInfoListBean;
import com.midenor.lltg.bean.SaveRiskNoticeBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.custom.UserAgreementDialog;
import com.midenor.lltg.custom.richText.handle.CustomHtml;
import com.midenor.lltg.custom.richText.view.RichEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import midenor.tougu.ebook.R;

public class UserNotificationActivity extends BaseActivity {

    @Bind(R.id.arrow_left)
    ImageView arrowLeft;
    @Bind(R.id.iv_notice)
    ImageView ivNotice;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.tv_notice)
    RichEditText tvNotice;
    @Bind(R.id.tv_notice_tip)
    TextView tvNoticeTip;
    @Bind(R.id.ll_notice_tip)
    LinearLayout llNoticeTip;
    @Bind(R.id.rl_sign)
    RelativeLayout rlSign;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * A fresh dialog is built on every sign tap made before agreeing; nothing here dismisses or
     * reuses the previous one.
     */
    private UserAgreementDialog agreementDialog;

    /**
     * This flag is flipped only by the iv_notice toggle and checked only by the sign button. It
     * starts false, so the first sign tap always shows the dialog.
     */
    private boolean agreed;
    private String title;
    /**
     * noticeId is -1 when the extra is absent, and that value is sent to the server as is.
     */
    private int noticeId;
    private String notice;
    private String noticeTip;
    private String proType;
    private String proNo;
    private String proInfoNo;
    private String proInfoTitle;

    private RxPermissions rxPermissions;

    private int pendingFlag;

    private int routeFrom;                              // 来源页面标识，决定结果中回传的数据
    /**
     * These payload fields are filled only for their own routeFrom value: 1, 2, 3, 4 and 6
     * respectively. Each is read from the "data" bundle and returned unchanged in the result.
     */
    private HomeBean.NewestList newestList;
    private NewsInfoListBean.ContentBean.InfoBean infoBean;
    private VideoDetailBean videoDetail;
    private NewPublishedBean.WeeklyList weeklyList;
    private Adapter_XJCBBean adapterXjcb;

    /**
     * url is set only for routeFrom 5, which passes a plain string instead of a bundle.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_notification);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        notice = getIntent().getStringExtra("notice");
        noticeTip = getIntent().getStringExtra("noticeTip");
        proType = getIntent().getStringExtra("proType");
        proNo = getIntent().getStringExtra("proNo");
        proInfoNo = getIntent().getStringExtra("proInfoNo");
        proInfoTitle = getIntent().getStringExtra("proInfoTitle");
        noticeId = getIntent().getIntExtra("noticeId", -1);
        // With no routeFrom extra, none of the branches below run, and the later setResult uses -1
        // as its code, which equals Activity.RESULT_OK.
        routeFrom = getIntent().getIntExtra("routeFrom", -1);
        // For this route the caller must supply a bundle under "data" holding a
        // HomeBean.NewestList under "data". A missing bundle or a different type makes this lookup
        // or cast throw.
        if (routeFrom == 1) {
            Bundle bundle = getIntent().getBundleExtra("data");
            newestList = (HomeBean.NewestList) bundle.getSerializable("data");
        }
        if (routeFrom == 2) {
            Bundle bundle = getIntent().getBundleExtra("data");
            infoBean = (NewsInfoListBean.ContentBean.InfoBean) bundle.getSerializable("data");
        }
        if (routeFrom == 3) {
            Bundle bundle = getIntent().getBundleExtra("data");
            videoDetail = (VideoDetailBean) bundle.getSerializable("data");
        }
        if (routeFrom == 4) {
            Bundle bundle = getIntent().getBundleExtra("data");
            weeklyList = (NewPublishedBean.WeeklyList) bundle.getSerializable("data");
        }
        if (routeFrom == 5) {
            url = getIntent().getStringExtra("url");
        }
        if (routeFrom == 6) {
            Bundle bundle = getIntent().getBundleExtra("data");
            adapterXjcb = (Adapter_XJCBBean) bundle.getSerializable("data");
        }

        // Both calls rely on ButterKnife.bind having already filled the view fields.
        showTitle();

        showNotice();
    }

    private void showTitle() {
        tvTitle.setText(title);
    }

    private void showNotice() {
        // The notice is passed through CustomHtml.fromHtml with flag 0 before display, so markup
        // in the extra is rendered in the rich text view.
        tvNotice.setText(CustomHtml.fromHtml(notice, 0));

        tvNoticeTip.setText(noticeTip);
    }


    @OnClick({R.id.arrow_left, R.id.rl_sign, R.id.iv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow_left:
                finish();
                break;
            case R.id.rl_sign:
                // Until the icon has been ticked, a sign tap only shows the agreement dialog and
                // requests no permission.
                if (!agreed) {
                    agreementDialog = new UserAgreementDialog(this);
                    agreementDialog.show();
                    break;
                }
                checkPhonePermission();
                break;
            case R.id.iv_notice:
                // The first tap sets agreed to true, showing the selected icon and orange sign
                // text. A second tap reverts to the unselected icon and primary-colour text.
                agreed = !agreed;
                if (agreed) {
                    ivNotice.setBackground(getResources().getDrawable(R.drawable.user_notification_icon_seletct));
                    tvSign.setTextColor(getResources().getColor(R.color.orange_color));
                } else {
                    ivNotice.setBackground(getResources().getDrawable(R.drawable.user_notification_icon_unseletct));
                    tvSign.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                break;
        }
    }


    /**
     * The request carries the product fields from the intent, the noticeId, the shared
     * BaseApplication.token and the given device id.
     */
    private void submitNotice(String deviceId) {
        subscribe(RetrofitClient.getApiService().saveRiskNotice(proType,
                proNo, proInfoNo, proInfoTitle, noticeId, BaseApplication.token, deviceId),
                new ResponseObserver(this) {
                    @Override
                    public void onData(Object data) {
                        handleSaveResult((SaveRiskNoticeBean) data);
                    }

                    public void handleSaveResult(SaveRiskNoticeBean saveRiskNoticeBean) {
                        Intent it = new Intent();
                        // Status 0 sets isEnable to true. Any other status shows the error code
                        // and sets it to false. Either way the result is built and the screen
                        // closes.
                        if (saveRiskNoticeBean.getStatus() == 0) {
                            it.putExtra("isEnable", true);
                        } else {
                            BaseApplication.showShortToast(saveRiskNoticeBean.getError_code());
                            it.putExtra("isEnable", false);
                        }
                        // For routeFrom 2, for example, the result holds the infoBean in a bundle
                        // under "data" plus proNo. Routes 3 and 2 are the only ones that also send
                        // proNo back.
                        if (routeFrom == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", newestList);
                            it.putExtra("data", bundle);
                        }
                        if (routeFrom == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", infoBean);
                            it.putExtra("data", bundle);
                            it.putExtra("proNo", proNo);
                        }
                        if (routeFrom == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", videoDetail);
                            it.putExtra("data", bundle);
                            it.putExtra("proNo", proNo);
                        }
                        if (routeFrom == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", weeklyList);
                            it.putExtra("data", bundle);
                        }
                        if (routeFrom == 5) {
                            it.putExtra("url", url);
                        }
                        if (routeFrom == 6) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", adapterXjcb);
                            it.putExtra("data", bundle);
                        }
                        // The caller tells results apart by code, because routeFrom is used as the
                        // result code: route 3 returns code 3.
                        setResult(routeFrom, it);
                        finish();
                    }

                    @Override
                    public void onError(ErrBean error) {
                        // A failed request only shows a toast. The screen stays open, so the user
                        // can tap sign again.
                        BaseApplication.showShortToast(error.getMsg());
                    }
                });
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    private void checkPhonePermission() {
        // A new RxPermissions is created on each sign tap after agreeing.
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        handlePermissionResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handlePermissionResult(Boolean value) {
                        // A grant and a denial both lead to submitNotice; only the device id
                        // differs, with an empty string sent on denial.
                        if (value) {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            // getDeviceId needs this permission, so it is checked directly here
                            // again. If it has not been granted, an empty id is sent instead.
                            if (ActivityCompat.checkSelfPermission(UserNotificationActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                //permisssion has not been granted
                                submitNotice("");
                                return;
                            }
                            String deviceId = telephonyManager.getDeviceId();
                            submitNotice(deviceId);
                        } else {
                            submitNotice("");
                        }
                    }
                });
    }
}
