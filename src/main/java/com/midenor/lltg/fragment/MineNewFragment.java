/*
 * Runs the account tab. It inflates the layout, binds its views through the generated binder and
 * fills the header from the user info request. When there is no token, or the request fails, it
 * shows guest values instead. refreshUserInfo runs when the view is created, when the fragment is
 * shown again, and on every EventMessage from EventBus. The message icon is redrawn from the
 * stored messageflag. Each bound row click goes to onViewClicked, which sends it to a screen. Most
 * screens need a token, and several confirm it with checkToken before opening a web page that
 * carries the token in its query. BaseApplication.userMobile is written here and read back by
 * openBuyStep.
 */
package com.midenor.lltg.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.midenor.lltg.activity.AccountSafeActivity;
import com.midenor.lltg.activity.CollectActivity;
import com.midenor.lltg.activity.LoginActivity;
import com.midenor.lltg.activity.MessageActivity;
import com.midenor.lltg.activity.ReadHistoryActivity;
import com.midenor.lltg.activity.SettingActivity;
import com.midenor.lltg.activity.WebViewActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.MyBuyStepBean;
import com.midenor.lltg.bean.UserInfoBean;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.EventMessage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import midenor.tougu.ebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineNewFragment extends SimpleImmersionFragment implements ResponseObserver.DialogHelper {
    //Vip类型
    public static final int VIP_NONE = 0;
    /**
     * These match the values returned by getContent().getVip() in handleUserInfo. Any other value
     * matches no case, so the badge and avatar keep whatever they showed before.
     */
    public static final int VIP_GOLD = 1;
    public static final int VIP_PLATINUM = 2;
    public static final int VIP_DIAMOND = 3;

    /**
     * ButterKnife fills these fields in onCreateView and sets them to null in onDestroyView. Code
     * that runs outside that window, such as network replies or delayed runnables, finds them
     * null.
     */
    @Bind(R.id.iv_user_title_bg)
    ImageView ivUserTitleBg;
    @Bind(R.id.iv_user_img)
    ImageView ivUserImg;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_info)
    TextView tvUserInfo;
    @Bind(R.id.tv_user_vip)
    TextView tvUserVip;
    @Bind(R.id.rl_user_vip_bg)
    RelativeLayout rlUserVipBg;
    @Bind(R.id.rl_change_package)
    RelativeLayout rlChangePackage;
    @Bind(R.id.rl_continue_cost)
    RelativeLayout rlContinueCost;
    @Bind(R.id.rl_vip)
    RelativeLayout rlVip;
    @Bind(R.id.rl_my_book)
    RelativeLayout rlMyBook;
    @Bind(R.id.rl_my_history)
    RelativeLayout rlMyHistory;
    @Bind(R.id.iv_decoration)
    ImageView ivDecoration;
    @Bind(R.id.rl_my_collect)
    RelativeLayout rlMyCollect;
    @Bind(R.id.tv_user_risk_assessment_hint)
    TextView tvUserRiskAssessmentHint;
    @Bind(R.id.rl_user_risk_assessment)
    RelativeLayout rlUserRiskAssessment;
    @Bind(R.id.rl_user_user_info)
    RelativeLayout rlUserUserInfo;
    @Bind(R.id.rl_user_chat)
    RelativeLayout rlUserChat;
    @Bind(R.id.rl_user_clear_cache)
    RelativeLayout rlUserClearCache;
    @Bind(R.id.rl_user_set)
    RelativeLayout rlUserSet;
    @Bind(R.id.iv_msg)
    ImageView ivMsg;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.clearing)
    LinearLayout clearing;
    @Bind(R.id.tv_user_user_info)
    TextView tvUserUserInfo;
    @Bind(R.id.rl_user_account_safe)
    RelativeLayout rlUserAccountSafe;
    /**
     * openRealNameAuth uses this to pick between the detail page and the authentication page, and
     * their titles. loadUserInfo sets it back to false on every refresh.
     */
    private boolean watchRealAuth = false;
    /**
     * Set after a successful user info response and forgotten by the guest branch of
     * loadUserInfo, so openAccountSafe sends a signed-out user to login.
     */
    private UserInfoBean userInfo;

    public MineNewFragment() {
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar with default options for this fragment.
        ImmersionBar.with(this).init();//初始化沉浸式状态栏
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_mine, container, false);
        // Binding comes before any view work, because onViewCreated and the EventBus callbacks
        // read the bound fields at once.
        ButterKnife.bind(this, view);
        // Registered with each view and unregistered in onDestroyView, so events reach only a
        // bound view.
        EventBus.getDefault().register(this);//注册eventbus
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user info refresh starts first because its reply comes back later. The message icon
        // and the bold name are set at once from local state.
        refreshUserInfo();
        refreshMessageIcon();
        setUserNameBold();
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, including when the fragment is kept and its view is rebuilt
        // later.
        super.onDestroyView();
        // After unbind every bound view is null, so a user info reply arriving later is dropped.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible triggers a refresh, so moving between tabs reloads user info
        // each time this tab comes back. isAdded avoids calling getResources when the fragment has
        // no activity.
        if (isAdded() && !hidden) {
            refreshUserInfo();
        }
    }

    private void setUserNameBold() {
        //用户名加粗
        TextPaint paint = tvUserName.getPaint(); // 获取画笔
        // Fake bold draws a heavier stroke with the current typeface. It stays in effect until the
        // TextView's paint is changed again.
        paint.setFakeBoldText(true);
    }

    private void refreshUserInfo() {
        //刷新用户信息
        loadUserInfo(BaseApplication.token);
    }

    /**
     * Decides between the guest state and the request by reading BaseApplication.token, not the
     * parameter. refreshUserInfo passes that same value, so the two agree.
     */
    private void loadUserInfo(String token) {

        // Resetting here means the choice in openRealNameAuth always starts over from the first
        // page after a refresh.
        watchRealAuth = false;
        // 没有token，无法更新用户信息，显示游客身份
        if (TextUtils.isEmpty(BaseApplication.token)) {
            // The guest header is made up of the default name and hint, the plain title background
            // and a hidden VIP badge, VIP row and decoration. The cached mobile is cleared and the
            // verify status is set to "0".
            String userName = getResources().getString(R.string.default_username);
            // This write uses the Context-taking form of putString, while the mobile and status
            // writes below use the form without a Context.
            ConfigUtils.putString(getActivity(), "username", userName);
            ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_default_img));
            tvUserName.setText(userName);
            tvUserInfo.setText(getResources().getString(R.string.default_userinfo_hint));
            tvUserInfo.setTextColor(getResources().getColor(R.color.text_color_AEAEAE));

            ivUserTitleBg.setBackground(getResources().getDrawable(R.drawable.home_normal_user_title_bg));
            rlUserVipBg.setVisibility(View.GONE);
            rlVip.setVisibility(View.GONE);
            ivDecoration.setVisibility(View.GONE);
            ConfigUtils.putString("user_vertify_status", "0");
            ConfigUtils.putString("user_mobile", "");

            setRiskAssessmentHint("去评测");
            // With userInfo null, openAccountSafe sends the tap on account safety to login.
            userInfo = null;
            return;
        }

        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().getUserInfo(token),
                new ResponseObserver(MineNewFragment.this) {
                    @Override
                    public void onData(Object data) {
                        // tvUserName is checked as the marker for all bound views. If it is null,
                        // none of them can be written.
                        if (tvUserName == null) {
                            return;
                        }
                        // The cast assumes the getUserInfo service delivers a UserInfoBean.
                        handleUserInfo((UserInfoBean) data);
                    }

                    @Override
                    public void onError(ErrBean bean) {
                        // onError sets the same guest header as the no-token branch, except that
                        // userInfo keeps its previous value.
                        if (tvUserName == null) {
                            return;
                        }
                        String userName = getResources().getString(R.string.default_username);
                        ConfigUtils.putString(getActivity(), "username", userName);
                        tvUserName.setText(userName);
                        ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_default_img));
                        tvUserInfo.setText(getResources().getString(R.string.default_userinfo_hint));
                        tvUserInfo.setTextColor(getResources().getColor(R.color.text_color_AEAEAE));
                        ivUserTitleBg.setBackground(getResources().getDrawable(R.drawable.home_normal_user_title_bg));
                        rlUserVipBg.setVisibility(View.GONE);
                        rlVip.setVisibility(View.GONE);
                        ivDecoration.setVisibility(View.GONE);
                        ConfigUtils.putString("user_mobile", "");
                        ConfigUtils.putString("user_vertify_status", "0");
                        setRiskAssessmentHint("去评测");
                    }

                    // Sets userInfo before any status check, so even a reply with status -1 counts
                    // as signed in for openAccountSafe.
                    public void handleUserInfo(UserInfoBean bean) {
                        userInfo = bean;
                        String yunsignOrderNum = bean.getContent().getYunsignOrderNum();
                        // Any non-empty order number triggers openPendingContract on every refresh
                        // where the server still returns it.
                        if (yunsignOrderNum != null && !"".equals(yunsignOrderNum)) {
                            // The order number is stored under a fixed key and the activity's
                            // openPendingContract is called. This happens before the status check,
                            // so it runs whatever status the reply has.
                            Log.i("yunsignOrderNum", yunsignOrderNum);
                            //有云签订单号时，保存并打开签约页
                            ConfigUtils.putString(getActivity(), "username_atuologin_save", yunsignOrderNum);
                            ((BaseActivity) getActivity()).openPendingContract();
                        }
                        // Status -1 shows the server's message and leaves the header as it was.
                        // Any status other than -1 or 0 also leaves it unchanged, after the order
                        // number step above.
                        if (-1 == bean.getStatus()) {
                            BaseApplication.showShortToast(bean.getMsg());
                            return;
                        }
                        if (bean.getStatus() == 0) {
                            // The decoration is shown for every signed-in user. The switch below
                            // only chooses its background.
                            ivDecoration.setVisibility(View.VISIBLE);
                            ivUserTitleBg.setBackground(getResources().getDrawable(R.drawable.home_vip_user_title_bg));

                            tvUserName.setText(bean.getContent().getShowName());
                            // String.valueOf stores the package number as text. A null value
                            // becomes the text "null", which openBuyStep would then send as the
                            // package code.
                            BaseApplication.userMobile = String.valueOf(bean.getContent().getPackageNo());
                            // Each level sets four things: badge visibility, badge text, avatar
                            // and decoration. VIP_NONE hides both the badge and the VIP row.
                            switch (bean.getContent().getVip()) {
                                case VIP_NONE:
                                    rlUserVipBg.setVisibility(View.GONE);
                                    ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_default_img));
                                    ivDecoration.setBackground(getResources().getDrawable(R.drawable.home_user_default_decoration));

                                    //不是VIP会员了，隐藏vip
                                    rlVip.setVisibility(View.GONE);
                                    break;
                                case VIP_GOLD:
                                    rlUserVipBg.setVisibility(View.VISIBLE);
                                    tvUserVip.setText("黄金版");
                                    ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_gold_img));
                                    ivDecoration.setBackground(getResources().getDrawable(R.drawable.home_user_gold_decoration));
                                    rlVip.setVisibility(View.VISIBLE);
                                    break;
                                case VIP_PLATINUM:
                                    rlUserVipBg.setVisibility(View.VISIBLE);
                                    tvUserVip.setText("铂金版");
                                    ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_platinum_img));
                                    ivDecoration.setBackground(getResources().getDrawable(R.drawable.home_user_platinum_decoration));
                                    rlVip.setVisibility(View.VISIBLE);
                                    break;
                                case VIP_DIAMOND:
                                    rlUserVipBg.setVisibility(View.VISIBLE);
                                    tvUserVip.setText("钻石版");
                                    ivUserImg.setBackground(getResources().getDrawable(R.drawable.home_user_diamond_img));
                                    ivDecoration.setBackground(getResources().getDrawable(R.drawable.home_user_diamond_decoration));
                                    rlVip.setVisibility(View.VISIBLE);
                                    break;
                            }

                            // When an end time is present, the hint shows it followed by a fixed
                            // suffix, in the VIP text color. An empty or null time clears the hint
                            // text but leaves its color as it was.
                            if (!TextUtils.isEmpty(bean.getContent().getAllEndTime())) {
                                tvUserInfo.setText(bean.getContent().getAllEndTime() + "到期");
                                tvUserInfo.setTextColor(getResources().getColor(R.color.text_color_775B24));
                            } else {
                                tvUserInfo.setText("");
                            }

                            //把用户手机号和认证状态缓存着
                            ConfigUtils.putString("user_mobile", bean.getContent().getMobileNumber());
                            // The verify status is turned into a string by concatenation, so a
                            // status of 1 is cached as "1".
                            ConfigUtils.putString("user_vertify_status", bean.getContent().getVerifyStatus() + "");

                            // When there is an assessment result it replaces the default prompt.
                            // Otherwise the default prompt is shown again, so a stale result is
                            // not left on screen.
                            if (!TextUtils.isEmpty(bean.getContent().getTestValue())) {
                                setRiskAssessmentHint(bean.getContent().getTestValue());
                            } else {
                                setRiskAssessmentHint("去评测");
                            }

                            //设置推送标签
                            if (!TextUtils.isEmpty(bean.getContent().getPackageNo())) {
                                // The set holds only the package number, so the push tags are
                                // replaced by that one tag. Sequence 0 is passed for every call.
                                Set<String> set = new HashSet<String>(1);
                                set.add(bean.getContent().getPackageNo());
                                // The tag is set again on every successful refresh that carries a
                                // non-empty package number.
                                JPushInterface.setTags(getActivity(), 0, set);
                                ConfigUtils.putString(getActivity(), "jpushTag", bean.getContent().getPackageNo());
                            }

                        }
                    }
                });
    }

    /**
     * Both the guest and signed-in paths set this hint, so the row always shows either a result or
     * the prompt.
     */
    private void setRiskAssessmentHint(String hint) {
        tvUserRiskAssessmentHint.setText(hint);
    }

    /**
     * A tap on the name leads to login only for a guest. A signed-in tap does nothing.
     */
    private void navigateToLoginIfNeeded() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            //跳转到登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * orderWay is sent to the server and also placed in the URL. Both values reach here from
     * onViewClicked: "1" from continue_cost and "2" from change_package.
     */
    private void openBuyStep(final String orderWay) {
        //套餐
        ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService()
                        .getMyBuyStep(BaseApplication.token, BaseApplication.userMobile, orderWay),
                new ResponseObserver(MineNewFragment.this) {
                    @Override
                    public void onData(Object data) {
                        handleBuyStep((MyBuyStepBean) data);
                    }

                    @Override
                    public void onError(ErrBean bean) {}

                    public void handleBuyStep(MyBuyStepBean bean) {
                        // A missing body or content gives the generic failure toast. onError shows
                        // nothing.
                        if (bean != null && bean.getContent() != null) {
                            String pageStatus = bean.getContent().getPageStatus();
                            // pageStatus is compared as a string. "-3" and "-2"/"3" only show
                            // toasts, and every other value, null included, opens the page.
                            if ("-3".equals(pageStatus)) {
                                //入参token为空
                                BaseApplication.showShortToast("入参token为空");
                            } else if ("-2".equals(pageStatus) || "3".equals(pageStatus)) {
                                //提示
                                BaseApplication.showShortToast(bean.getContent().getPageMsg());
                            } else {
                                //跳转
                                String url = bean.getContent().getPageUrl() + "?accessToken=" + BaseApplication.token + "&prePage=my&orderWay=" + orderWay + "&packageCode=" + BaseApplication.userMobile;

                                // The URL is built as pageUrl + "?accessToken=" + token +
                                // "&prePage=my&orderWay=" + orderWay + "&packageCode=" +
                                // userMobile. For example, pageUrl P, token t, orderWay "1" and
                                // userMobile "42" give
                                // P?accessToken=t&prePage=my&orderWay=1&packageCode=42. orderWay
                                // "1" also selects the first of the two titles.
                                String title = "1".equals(orderWay) ? "续费" : "变更套餐";
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                intent.putExtra("isMine", true);
                                intent.putExtra("HIDE_TITLE_BAR",true);
                                startActivity(intent);
                            }
                        } else {
                            BaseApplication.showShortToast("获取信息失败");
                        }
                    }
                });
    }

    /**
     * Unlike navigateToLoginIfNeeded, this path shows a login prompt toast before it opens login.
     */
    private void openReadHistory() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            BaseApplication.showShortToast(R.string.login_first);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
        }
    }

    /**
     * Without a token, the user sees the same prompt and login as in openReadHistory. With one,
     * the collection screen opens directly, with no server check.
     */
    private void openCollect() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            BaseApplication.showShortToast(R.string.login_first);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CollectActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The token is checked on the server before the page opens. The activity, not this fragment,
     * is passed as the dialog helper.
     */
    private void openRealNameAuth() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            //跳转到登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token),
                    new ResponseObserver((BaseActivity) getActivity()) {
                        @Override
                        public void onData(Object data) {
                            handleRealAuthStatus((ErrBean) data);

                        }

                        @Override
                        public void onError(ErrBean bean) {}

                        public void handleRealAuthStatus(ErrBean bean) {
                            int status = bean.getStatus();
                            // Status 0 and status 200 both count as a valid token. Any other
                            // status, or an error, leaves the user where they are with no message.
                            if (status == 0 || status == 200) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                // watchRealAuth chooses the page path, and the title below is
                                // chosen the same way. The token is appended at the end.
                                String url = (watchRealAuth ?
                                        "https://portal.example/authRealNameDetail?accessToken="
                                        : "https://portal.example/myAuthRealName?accessToken=")
                                        + BaseApplication.token;
                                intent.putExtra("title", (watchRealAuth ? getResources().getString(R.string.watch_real_auth)
                                        : getResources().getString(R.string.real_auth)));
                                intent.putExtra("url", url);
                                intent.putExtra("isMine", true);
                                intent.putExtra("HIDE_TITLE_BAR",true);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Same check-then-open flow as openRealNameAuth, but this fragment serves as the dialog
     * helper.
     */
    private void openRiskAssessment() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            //跳转到登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {

            ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token),
                    new ResponseObserver(MineNewFragment.this) {
                        @Override
                        public void onData(Object data) {
                            handleRiskStatus((ErrBean) data);
                        }

                        @Override
                        public void onError(ErrBean bean) {}

                        public void handleRiskStatus(ErrBean bean) {
                            int status = bean.getStatus();
                            // Only status 0 or 200 opens the assessment page. Anything else does
                            // nothing.
                            if (status == 0 || status == 200) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                String url = "https://portal.example/riskLevelAssessment?accessToken=" + BaseApplication.token;
                                intent.putExtra("title", getResources().getString(R.string.hazard_assess));
                                intent.putExtra("url", url);
                                intent.putExtra("isMine", true);
                                intent.putExtra("HIDE_TITLE_BAR",true);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Same check-then-open flow, for the personal information page.
     */
    private void openPersonalInfo() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            //跳转到登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            //用户信息
            ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token),
                    new ResponseObserver(this) {
                        @Override
                        public void onData(Object data) {
                            // Opens the personal information page.
                            handlePersonalInfoStatus((ErrBean) data);
                        }

                        @Override
                        public void onError(ErrBean bean) {}

                        public void handlePersonalInfoStatus(ErrBean bean) {
                            int status = bean.getStatus();
                            // A valid token opens the personal information page with the token in
                            // its query. Any other status does nothing.
                            if (status == 0 || status == 200) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                String url = "https://portal.example/myPersonalInformation?accessToken=" + BaseApplication.token;
                                intent.putExtra("title", getResources().getString(R.string.other_personal_info));
                                intent.putExtra("url", url);
                                intent.putExtra("isMine", true);
                                intent.putExtra("HIDE_TITLE_BAR",true);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Customer service opens for everyone, even without a token, and the page gets no token.
     */
    private void openCustomerService() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "https://portal.example/Customer");
        intent.putExtra("HIDE_TITLE_BAR",true);
        startActivity(intent);
    }

    /**
     * The rl_my_book row routes here. After a token check it opens the orders page.
     */
    private void openMyOrders() {
        if (TextUtils.isEmpty(BaseApplication.token)) {
            //跳转到登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ((BaseActivity) getActivity()).subscribe(RetrofitClient.getApiService().checkToken(BaseApplication.token),
                    new ResponseObserver(this) {
                        @Override
                        public void onData(Object data) {
                            handleMyOrdersStatus((ErrBean) data);
                        }

                        @Override
                        public void onError(ErrBean bean) {}

                        public void handleMyOrdersStatus(ErrBean bean) {
                            int status = bean.getStatus();
                            // Only status 0 or 200 opens the orders page.
                            if (status == 0 || status == 200) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                String url = "https://portal.example/myOrder?accessToken=" + BaseApplication.token;
                                intent.putExtra("title", getResources().getString(R.string.my_orders));
                                intent.putExtra("url", url);
                                intent.putExtra("isMine", true);
                                intent.putExtra("HIDE_TITLE_BAR",true);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * The overlay appears at once, and the files are deleted one second later on the main thread.
     */
    private void clearCache() {
        // Only API 23 and above get the frame animation on iv. Older versions show just the
        // clearing panel.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            iv.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = new AnimationDrawable();
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_01), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_02), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_03), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_04), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_05), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_06), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_07), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_08), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_09), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_10), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_11), 100);
            drawable.addFrame(getActivity().getResources().getDrawable(R.drawable.loading_12), 100);
            // Twelve frames of 100 ms each make a 1200 ms cycle that keeps repeating until the
            // view goes away. It is never stopped here.
            drawable.setOneShot(false);
            iv.setBackground(drawable);
            if (drawable != null) {
                if (!drawable.isRunning())
                    drawable.start();
            }

        }
        // The panel is shown on every API level, so the user always sees that clearing has
        // started.
        clearing.setVisibility(View.VISIBLE);

        // A Handler with no looper argument uses the calling thread's looper. Called from a click,
        // that is the main thread, so the runnable may touch views.
        Handler handler = new Handler();
        // The cache directory (Glide's images, the web pages' cache) is emptied after 1000 ms,
        // then the panel hides and a success toast is shown. If the view is unbound first,
        // clearing is null and run throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteContents(getActivity().getCacheDir());
                clearing.setVisibility(View.INVISIBLE);
                BaseApplication.showShortToast(R.string.clear_success);
            }
        }, 1000);
    }

    //清空目录
    private void deleteContents(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read. In that case
        // nothing is deleted and no error is raised.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Recursion empties each subdirectory before the delete call on that subdirectory.
        // Deleting a directory that still has entries would fail. Failed deletes are ignored.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * 消息界面跳转
     */
    private void openMessages() {
        // The flag is cleared before the screen opens. When the user returns, onResume redraws the
        // icon as read.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageActivity.class);
        ConfigUtils.putBoolean(getActivity(), "messageflag", false);
        startActivity(intent);
    }

    /**
     * These three DialogHelper hooks do nothing, so requests that pass this fragment as the helper
     * show no loading state of their own.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestFailed() {

    }

    /**
     * The generated binder wires exactly these ids to onViewClicked. A new id needs to be added
     * both here and in a case below.
     */
    @OnClick({R.id.rl_continue_cost, R.id.rl_change_package, R.id.rl_my_book,
            R.id.rl_my_history, R.id.rl_my_collect, R.id.rl_user_risk_assessment,
            R.id.rl_user_user_info, R.id.rl_user_chat, R.id.rl_user_clear_cache, R.id.rl_user_set, R.id.rl_msg,R.id.tv_user_name,
            R.id.rl_user_account_safe})
    public void onViewClicked(View view) {
        // Each id maps to one action, and only the settings case opens its screen inline. An id
        // with no case is ignored.
        switch (view.getId()) {
            case R.id.rl_user_clear_cache:
                clearCache();
                break;
            case R.id.rl_my_collect:
                openCollect();
                break;
            case R.id.rl_user_user_info:
                openPersonalInfo();
                break;
            case R.id.rl_my_book:
                openMyOrders();
                break;
            case R.id.rl_user_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_my_history:
                openReadHistory();
                break;
            case R.id.rl_user_chat:
                openCustomerService();
                break;
            case R.id.rl_msg:
                openMessages();
                break;
            // "1" and "2" select the renewal flow and the package change flow in openBuyStep.
            case R.id.rl_continue_cost:
                openBuyStep("1");
                break;
            case R.id.rl_change_package:
                openBuyStep("2");
                break;
            case R.id.rl_user_risk_assessment:
                openRiskAssessment();
                break;
            case R.id.rl_user_account_safe:
                openAccountSafe();
                break;
            case R.id.tv_user_name:
                navigateToLoginIfNeeded();
                break;
        }
    }

    /**
     * This follows userInfo, not the token, so what it does depends on the outcome of the last
     * refresh.
     */
    private void openAccountSafe() {
        // userInfo is non-null only while a signed-in user's info is shown; getContent is not
        // checked for null.
        if (userInfo != null) {
            Intent intent = new Intent(getActivity(), AccountSafeActivity.class);
            intent.putExtra("USER_MOBILE", userInfo.getContent().getMobileNumber());
            intent.putExtra("USER_VERIFY_STATUS", userInfo.getContent().getVerifyStatus());
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    //刷新消息图标
    private void refreshMessageIcon() {
        // The application context is used to read the flag. openMessages writes it as false.
        boolean hasNewMessage = ConfigUtils.getBoolean(getActivity().getApplicationContext(), "messageflag", false);
        if (hasNewMessage) {
            ivMsg.setBackground(getResources().getDrawable(R.drawable.home_user_have_message));
        } else {
            ivMsg.setBackground(getResources().getDrawable(R.drawable.home_user_message_normal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume redraws only the icon. User info is reloaded by onHiddenChanged and by events,
        // not by returning to the activity.
        if (isAdded() && !isHidden()) {
            refreshMessageIcon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because both refreshes touch views. Events arrive only while
     * the view is bound, because register and unregister follow the view's lifecycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // The event's contents are not read. Any EventMessage posted to the default bus reloads
        // user info and the icon.
        refreshUserInfo();
        refreshMessageIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
