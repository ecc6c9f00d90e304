// Plain stand-in for the JPush SDK (cn.jpush.android, not served): the receiver of operation results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/** Hands each RECEIVE_MESSAGE broadcast to the callback of the operation it answers. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_JPUSH_MESSAGE);
        if (message == null) {
            return;
        }
        switch (intent.getIntExtra(JPushInterface.EXTRA_OPERATION, 0)) {
            case JPushInterface.OPERATION_TAG:
                onTagOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_MOBILE_NUMBER:
                onMobileNumberOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
