// Plain stand-in for the JPush SDK (cn.jpush.android, not served): no push server, the app side of it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * init() gives the app a registration id (made once, then kept) and announces it with the
 * REGISTRATION broadcast; setTags() keeps the tags and reports the result to the app's
 * JPushMessageReceiver with a RECEIVE_MESSAGE broadcast. A push to the app is a broadcast of the
 * ACTION_* intents below, with the EXTRA_* extras, to the app's package.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** Operation results for JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_APP_KEY = "cn.jpush.android.APPKEY";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** On ACTION_RECEIVE_MESSAGE: the JPushMessage, and which operation it answers (OPERATION_*). */
    public static final String EXTRA_JPUSH_MESSAGE = "cn.jpush.android.JPUSH_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";

    public static final int OPERATION_TAG = 1;
    public static final int OPERATION_CHECK_TAG = 2;
    public static final int OPERATION_ALIAS = 3;
    public static final int OPERATION_MOBILE_NUMBER = 4;

    private static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;
    private static WeakReference<Context> initedApp = new WeakReference<>(null);

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        initedApp = new WeakReference<>(app);
        SharedPreferences prefs = prefs(app);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // The id is made locally and kept in prefs. The JPush SDK gets it from its server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            Intent intent = appIntent(app, ACTION_REGISTRATION_ID);
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            app.sendBroadcast(intent);
        }
        log("init, registration id " + id);
    }

    /** Whether init() ran in this application. */
    public static boolean isInited(Context context) {
        return initedApp.get() == context.getApplicationContext();
    }

    /** The id made by the first init(); "" before that. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Replaces the tags, then reports them to the JPushMessageReceiver with the sequence. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags == null ? new HashSet<String>() : new LinkedHashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).commit();
        log("setTags " + kept);
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        message.setTags(kept);
        // Here the result always has error code 0 and is broadcast at once. JPush answers after a
        // server round trip and can report an error.
        Intent intent = appIntent(context, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_OPERATION, OPERATION_TAG);
        intent.putExtra(EXTRA_JPUSH_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /** The tags last set. */
    public static Set<String> getTags(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    private static Intent appIntent(Context context, String action) {
        String pkg = context.getPackageName();
        return new Intent(action).setPackage(pkg).addCategory(pkg);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
