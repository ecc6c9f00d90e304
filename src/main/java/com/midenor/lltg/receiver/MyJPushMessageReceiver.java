/*
 * Receives JPush's results for tag, tag-check, alias and mobile-number operations and passes each
 * one to the JPushCallbackManager singleton, which handles them for the rest of the app. Each
 * override forwards first and only then calls the superclass, so the manager sees a result before
 * the SDK's default handling.
 */
package com.midenor.lltg.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.midenor.lltg.utils.common.JPushCallbackManager;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * 设置tag的回调
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The context and JPushMessage are passed on as delivered, and the manager method called
        // matches the callback type.
        JPushCallbackManager.getInstance().handleTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);

    }

    /**
     * 设置检查tag的回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushCallbackManager.getInstance().handleCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 设置Alias的回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushCallbackManager.getInstance().handleAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 设置手机号码的回调
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushCallbackManager.getInstance().handleMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


}
