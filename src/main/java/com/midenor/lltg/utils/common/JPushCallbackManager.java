/*
 * Eagerly created singleton receiving the results of JPush tag, tag-check, alias and mobile-number
 * operations. Each handler only writes the operation's label and the message to the info log under
 * one tag; the context argument is not used.
 */
package com.midenor.lltg.utils.common;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签、别名操作结果
 */
public class JPushCallbackManager {

    private static final JPushCallbackManager instance = new JPushCallbackManager();

    public static JPushCallbackManager getInstance() {
        return instance;
    }

    public void handleTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void handleAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void handleMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        Log.i("JPushCallbackManager", operation + " result: " + message);
    }
}
