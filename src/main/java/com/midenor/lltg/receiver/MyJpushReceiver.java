/*
 * Handles JPush broadcasts by action. Custom messages are stored in the database, flagged as
 * unread and shown as a local notification, and a tapped notification opens AppStartActivity.
 * Registration, received-notification, rich-push and connection events are only logged.
 * saveMessage and dispatchNotification read the same bundle extras, and both take the send time
 * from the sendTime key of the JSON extras. isAppInBackground is a separate helper that inspects
 * the running processes.
 */
package com.midenor.lltg.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.midenor.lltg.activity.AppStartActivity;
import com.midenor.lltg.db.JpushMessage;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.EventMessage;
import com.midenor.lltg.utils.LogUtils;
import com.midenor.lltg.utils.common.NotificationHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    private final String tag = "MyJpushReceiver";
    private NotificationHelper notificationHelper;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string selects the branch, and any action not listed falls through to the
        // final log line.
        Bundle bundle = intent.getExtras();
        Log.i(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.i(tag, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.i(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // The message is saved before it is shown, so the stored row, the unread flag and the
            // EventBus post exist by the time the notification appears.
            saveMessage(context,bundle);
            dispatchNotification(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(tag, "接收到了通知");
            Log.i(tag, "标题:【" + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") + "】，"
                    + "内容：【" + bundle.getString("cn.jpush.android.ALERT") + "】，"
                    + "附加参数:【" + bundle.getString("cn.jpush.android.EXTRA") + "】");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.i(tag, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            Intent i = new Intent(context, AppStartActivity.class);
            // A BroadcastReceiver context is not an Activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // isShowMine is set to true only on this path.
            i.putExtra("isShowMine",true);
            context.startActivity(i);
        }
        else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.i(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.i(tag, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else {
            Log.i(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
    /**
     * Copies the message, extras, title, content type and message id into a new JpushMessage row;
     * appkey is read only for logging.
     */
    private void saveMessage(Context context,Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.i("jpushextras",String.valueOf(extras));
        String title = bundle.getString("cn.jpush.android.TITLE");
        String content_type = bundle.getString("cn.jpush.android.CONTENT_TYPE");
        String appkey = bundle.getString("cn.jpush.android.APPKEY");
        String messageID = bundle.getString("cn.jpush.android.MSG_ID");//ID
        Log.i(tag, "extras:"+ extras + "message:"+ message + "title:"+ title + "content_type:"+ content_type + "appkey:"+ appkey + "messageID:"+messageID);
        JpushMessage jpushMessage = new JpushMessage();
        jpushMessage.message = message;
        jpushMessage.extras = extras;
        // dataTime keeps the raw sendTime string; if extras are missing, are not JSON or lack
        // sendTime, dataTime stays unset and the row is still inserted.
        if(extras != null){
            try {
                JSONObject jsonObject = new JSONObject(extras);
                jpushMessage.dataTime = jsonObject.getString("sendTime");
            } catch (JSONException e) {
                LogUtils.debug(getClass().getSimpleName(),e.getMessage());
            }
        }
        jpushMessage.title = title;
        jpushMessage.contentType = content_type;
        jpushMessage.messageID = messageID;
        jpushMessage.insert();
        // 标记有新消息
        ConfigUtils.putBoolean(context, "messageflag",true);
        // An EventMessage with two null arguments is posted so EventBus subscribers can react to
        // the new row.
        EventBus.getDefault().post(new EventMessage(null, null));
    }

    /**
     * Builds the notification from the message text, using a fixed default title when the pushed
     * title is empty.
     */
    private void dispatchNotification(Context context,Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        if(TextUtils.isEmpty(title)){
            title = "通知";
        }
        String content = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // The current time is the fallback: extras {"sendTime":"12345"} give a timestamp of 12345,
        // while "abc", an empty value, a missing key or non-JSON extras keep the current time.
        long timestamp = System.currentTimeMillis();
        if (extras != null) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String sendTime = jsonObject.getString("sendTime");
                if (!TextUtils.isEmpty(sendTime)) {
                    timestamp = Long.parseLong(sendTime);
                }
            } catch (JSONException | NumberFormatException e) {
               LogUtils.debug(getClass().getSimpleName(),e.getMessage());
            }
        }
        // Sized for the single timestamp entry passed to NotificationHelper along with the
        // original bundle.
        Map<String,Object> customParams = new HashMap<>(1);
        customParams.put("timestamp",timestamp);

        NotificationHelper.getInstance().showNotification(title,content,customParams,bundle);
    }

    /**
     * Returns false only when this app's own process is found at foreground importance; any other
     * importance returns true.
     */
    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(),"此appimportace =" +
                        processInfo.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (processInfo.importance !=
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(),"处于后台"
                            + processInfo.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(),"处于前台"
                            + processInfo.processName);
                    return false;
                }
            }
        }
        // If no process matches the package name, the app is treated as being in the background.
        return true;
    }
}
