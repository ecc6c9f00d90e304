/*
 * Sets up process-wide services when the app starts and holds static state that the rest of the
 * app reads directly: the application context, login tokens, the push registration ID, a stack of
 * open activities and one shared toast. Startup order matters: the context is stored first because
 * the toast helpers, version lookups and connectivity listener all read it. The WebView directory
 * suffix is set next, before anything else can run. The database, services and image loader
 * follow. Push starts only once the user has agreed, either in onCreate or later through initPush.
 */
package com.midenor.lltg.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rx.receiver.ReceiverObservable;
import com.midenor.lltg.service.ServiceManager;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Stack;

import midenor.tougu.ebook.R;

public class BaseApplication extends Application {


    private static String TAG = BaseApplication.class.getName();

    public static boolean hasInitialized = false;
    private static Context appContext;
    private static Toast toast;

    /**
     * Kept in step by addActivity and removeActivity; finishAllActivities finishes every entry and
     * then empties it.
     */
    public static Stack<Activity> activityStack = new Stack<>();
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static ImageLoader imageLoader;
    private String processName;

    /**
     * These start as empty strings rather than null, so readers can compare or concatenate them
     * before login fills them in.
     */
    public static String token = "";
    public static String refreshToken = "";
    public static String userMobile = "";

    public static boolean isAutoLogin;
    public static String registrationId = "";
    private ApplicationInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because the static toast and version helpers dereference
        // appContext.
        appContext = getApplicationContext();

        // A WebView data directory suffix has to be set before any WebView is used in the process,
        // so this runs ahead of the other setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initWebViewProcessSuffix(appContext);
        }

        logDeviceInfo();
        initConnectivityListener();
        FlowManager.init(this);
        initServices();

        // Push is started here only if agreement was saved earlier; otherwise initPush must be
        // called once the user agrees.
        boolean is_agree = ConfigUtils.getBoolean(this, PreferenceKeys.is_agree, false);
        if (is_agree) {
            initJPush(this);
        }

        initImageLoader();

    }

    public static void initPush(Context context) {

        initJPush(context);
    }

    private void initImageLoader() {
        // The static field is filled only once, but the singleton is given the default
        // configuration each time this runs.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);

        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        ServiceManager.getInstance().init(this);
    }

    private static void initJPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        // The ID is kept in the static registrationId field and logged at error level.
        registrationId = JPushInterface.getRegistrationID(context);
        Log.e("RegId:", registrationId);
    }

    /**
     * Returns the JPUSH_APPKEY metadata value only when it is exactly 24 characters long. For
     * example, a 23-character value gives null. Null is also returned when the package lookup
     * fails, there is no metadata bundle or the key is absent.
     */
    public static String getJPushAppKey(Context context) {
        String retStr = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }

            if (bundle == null) {
                return retStr;
            }

            String key = bundle.getString("JPUSH_APPKEY");
            if (key == null) {
                return retStr;
            }

            try {
                if (key.length() != 24) {
                    return retStr;
                } else {
                    retStr = key;
                }
            } catch (NumberFormatException e) {
                return retStr;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return retStr;
        }
        return retStr;
    }

    public static Context getAppContext() {
        return appContext;
    }


    

    private void logDeviceInfo() {
        String osVersion = android.os.Build.VERSION.RELEASE + " ( " + Build.VERSION.SDK_INT + " )";

        LogUtils.info(TAG, "OS : " + osVersion);
    }

    /**
     * The stack is public and static, so it is recreated if something has set it to null.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }

        activityStack.add(activity);
    }

    // 删除指定的Activity
    public void removeActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.remove(activity);
    }

    /**
     * Stack.lastElement throws NoSuchElementException when no activity has been added.
     */
    public Activity getTopActivity() {
        return activityStack.lastElement();
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Entries are finished from the bottom of the stack to the top, and null entries are skipped.
     * clear() then drops every reference, whether or not an entry was finished.
     */
    public void finishAllActivities() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }


    /**
     * This only finishes the tracked activities; nothing here ends the process.
     */
    public void exitApp() {

        LogUtils.info(TAG, "退出应用");

        finishAllActivities();

    }

    public static void showShortToast(String message) {
        // A new short toast is made on every call, while the long variants reuse the shared toast
        // and set it to the long duration.
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setText(message);
        toast.show();
    }

    public static void showShortToast(int resId) {
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setText(resId);
        toast.show();
    }

    /**
     * If a toast already exists it is reused, even one made by a short call, and forced to the
     * long duration. A later short call then replaces the shared instance.
     */
    public static void showLongToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_LONG);
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setText(message);
        toast.show();
    }


    public static void showLongToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_LONG);
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setText(resId);
        toast.show();
    }

    public static void logDebug(String message) {
        LogUtils.info(TAG, message);
    }

    /**
     * Falls back to "version_unknown" when the package lookup fails.
     */
    public static String getVersionName() {
        String version = "version_unknown";

        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The package manager comes from appContext and the package name from ctx; 0 is returned if
     * the lookup fails.
     */
    public static int getVersionCode(Context ctx) {

        int version = 0;

        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public void initConnectivityListener() {

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The raw Consumer receives each broadcast as Object, so it is cast back to Intent. A
        // toast is shown only when the broadcast says there is no connectivity at all.
        ReceiverObservable.create(appContext, intentFilter).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleConnectivity((Intent) o);
            }

            public void handleConnectivity(Intent intent) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    BaseApplication.showShortToast(R.string.net_error);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded by the
        // time onCreate runs.
        MultiDex.install(this);//分DEX
    }

    /**
     * Null until onCreate has run initImageLoader.
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * A process whose name differs from the package name gets its own WebView data directory
     * suffix, so it does not share one with the main process.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void initWebViewProcessSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
            Toast.makeText(this, processName, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Finds the current process by matching Process.myPid() against the running process list.
     * Returns null when context is null or no entry matches.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.pid == Process.myPid()) {
                return process.processName;
            }
        }

        return null;
    }

}
