package com.midenor.lltg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.utils.ConfigUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the manifest's BaseApplication runs as on a device, the stand-in backend
 * answers the app's own URLs, and the app's static state starts fresh as after a new launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The stand-in's registered user. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "standin123";

    protected BaseApplication app;

    @Before
    public void freshLaunch() {
        StandIn.ensureStarted();
        StandIn.reset();
        // Static state outlives Robolectric's per-test Application; a process restart clears it.
        ConfigUtils.preferences = null;
        BaseApplication.token = "";
        BaseApplication.refreshToken = "";
        BaseApplication.userMobile = "";
        BaseApplication.isAutoLogin = false;
        // Without clearing, the stack would still hold activities from earlier tests.
        BaseApplication.activityStack.clear();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // ButterKnife's click debounce is one static switch, turned back on by a main-looper task
        // that a test ending right after a click never runs.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // If it were left false, the first click of the next test would be dropped.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going forward with real time, until the condition holds
     * (network replies arrive on other threads; screens post delayed steps).
     */
    protected static void waitFor(Callable<Boolean> condition) {
        // The limit is 15 s of wall-clock time. Running out ends in fail instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Each pass moves the looper clock 20 ms and runs what is due, then sleeps 20 ms
                // so that other threads can deliver their replies.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper as {@link #waitFor} does for the given real time. */
    protected static void runFor(long ms) {
        final long until = System.currentTimeMillis() + ms;
        // Always ends by the condition holding, as long as ms stays under waitFor's 15000.
        waitFor(() -> System.currentTimeMillis() >= until);
    }

    /** Waits until the given activity starts another one and gives that Intent. */
    protected static Intent awaitStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        // The intent is kept inside the lambda because getNextStartedActivity removes it from the
        // queue.
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** The text of the TextView {@code id} under {@code root}. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row {@code i} of a RecyclerView, bound the way the list shows it. */
    protected static View row(RecyclerView list, int i) {
        // A new holder is made on each call, apart from the list's own views, so this works even
        // before the list has been laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Each call takes the intent off the queue, so calling again gives the next intent or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Stores the registered user's tokens as a login with auto-login would. */
    protected void signIn() {
        LoginBean tokens = RetrofitClient.getApiService().login(PHONE, PASSWORD, "password",
                "client_tg", "CLIENT_SECRET", "app", "app", "username", null).blockingFirst();
        ConfigUtils.putString(app, "access_token", tokens.getAccess_token());
        ConfigUtils.putString(app, "refresh_token", tokens.getRefresh_token());
        BaseApplication.token = tokens.getAccess_token();
        BaseApplication.refreshToken = tokens.getRefresh_token();
        BaseApplication.isAutoLogin = true;
    }
}
