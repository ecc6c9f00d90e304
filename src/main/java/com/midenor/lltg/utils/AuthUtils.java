/*
 * Checks the saved access token against the user-info endpoint and, when the server reports status
 * -2, asks for a new token pair using the saved refresh token. Both methods first find the hosting
 * BaseActivity from the DialogHelper argument, which is either that activity or a Fragment inside
 * it. They then subscribe through that activity, so results arrive in ResponseObserver callbacks.
 * The tokens live in static BaseApplication fields. A successful refresh replaces those fields and
 * saves them through ConfigUtils only when auto-login is set, while a failed refresh blanks only
 * the saved pair.
 */
package com.midenor.lltg.utils;

import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.bean.UserInfoBean;

import midenor.tougu.ebook.R;

/**
 * 校验token状态，并在token过期时使用refresh_token刷新
 *
 */
public class AuthUtils {

    /**
     * 验证token，过期时刷新token
     *
     * @param activity 接口回调参数
     */
    public static void checkUserStatus(final ResponseObserver.DialogHelper activity) {
        BaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            // Anything that is not a BaseActivity is cast to Fragment, so the argument must be one
            // of the two, and a fragment must be attached for getActivity to return its activity.
            baseActivity = (BaseActivity) ((Fragment) activity).getActivity();
        }
        // With no access token nothing is requested; the activity lookup above has already run by
        // then.
        if (TextUtils.isEmpty(BaseApplication.token)) return;
        // baseActivity is assigned in two branches, so it is not effectively final; this final
        // copy lets the anonymous observer use it.
        final BaseActivity activityRef = baseActivity;
        baseActivity.subscribe(RetrofitClient.getApiService().getUserInfo(BaseApplication.token), new ResponseObserver(baseActivity) {
            @Override
            public void onData(Object data) {
                handleUserInfo((UserInfoBean) data);
            }

            public void handleUserInfo(UserInfoBean userInfoBean) {
                // A -2 status in a successful response counts as an expired token; null data or
                // any other status leaves the tokens alone.
                if (userInfoBean != null && userInfoBean.getStatus() == -2) {//token过期
                    refreshToken(activityRef);
                }
            }

            @Override
            public void onError(ErrBean errBean) {
                // The same -2 rule applies when the request fails; other error statuses are
                // ignored.
                if (errBean.getStatus() == -2) {//token过期
                    refreshToken(activityRef);
                }
            }
        });

    }

    /**
     * 使用refresh_token刷新token
     *
     * @param activity 接口回调参数
     */
    public static void refreshToken(final ResponseObserver.DialogHelper activity) {
        BaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = (BaseActivity) ((Fragment) activity).getActivity();
        }
        // Without a saved refresh token there is nothing to exchange, so no request is sent.
        if (TextUtils.isEmpty(BaseApplication.refreshToken)) {
            return;
        }
        final BaseActivity activityRef = baseActivity;
        // The subscription goes through the host activity, but the observer is given the original
        // helper, which may be the fragment.
        baseActivity.subscribe(RetrofitClient.getApiService().refreshToken("refresh_token", BaseApplication.refreshToken,
                "client_tg", "CLIENT_SECRET", "app", Settings.System.getString(baseActivity.getContentResolver(), Settings.Secure.ANDROID_ID)), new ResponseObserver(activity) {
            @Override
            public void onData(Object data) {
                handleLoginInfo((LoginBean) data);
            }

            public void handleLoginInfo(LoginBean loginBean) {
                String access_token = loginBean.getAccess_token();
                String refresh_token = loginBean.getRefresh_token();
                // A null access token in the reply is treated as a failed login; otherwise both
                // in-memory tokens are replaced, even when the reply's refresh token is null.
                if (access_token != null) {
                    BaseApplication.token = access_token;
                    BaseApplication.refreshToken = refresh_token;
                    // Without auto-login the new pair exists only in the static fields and is not
                    // written to preferences.
                    if (BaseApplication.isAutoLogin) {//勾选自动登录才保存token到本地
                        ConfigUtils.putString(activityRef, "access_token", access_token);
                        ConfigUtils.putString(activityRef, "refresh_token", refresh_token);
                    }
                } else {//未获取到token，提示用户名或密码错误
                    BaseApplication.showShortToast(R.string.username_or_password_error);
                }
            }

            @Override
            public void onError(ErrBean errBean) {
                Log.d(getClass().getSimpleName(), "access_token失效 refresh_token失效");
                // Only the saved pair is blanked; the BaseApplication fields keep their old values
                // until something else changes them.
                ConfigUtils.putString(activityRef, "access_token", "");
                ConfigUtils.putString(activityRef, "refresh_token", "");
            }
        });
    }

}
