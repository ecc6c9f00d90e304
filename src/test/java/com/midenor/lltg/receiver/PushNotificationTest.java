/*
 * Exercises the app's push handling by broadcasting the intents named in JPushInterface to the
 * app's own package, then reading back what the receivers left behind: the stored JpushMessage
 * row, the "messageflag" setting, the Mine tab's message icon, the posted notification and the
 * activities started from it. Every push goes through push(), which sends a MESSAGE_RECEIVED
 * broadcast and calls idle() before the test asserts; stored() and lastNotification() then read
 * the results. The @Before hook clears NotificationHelper's static instance so each test builds
 * its helper for its own Application. The tag test reads JPushCallbackManager's log lines to see
 * which tag set was reported.
 */
package com.midenor.lltg.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.AppStartActivity;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.activity.MessageActivity;
import com.midenor.lltg.custom.pullToRefresh.PullToRefreshListView;
import com.midenor.lltg.db.JpushMessage;
import com.midenor.lltg.db.JpushMessage_Table;
import com.midenor.lltg.fragment.MineNewFragment;
import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.common.NotificationHelper;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the JPush SDK hands them to the app: broadcasts to the manifest's receivers. */
public class PushNotificationTest extends AppTestCase {

    @Before
    public void freshNotificationHelper() throws Exception {
        // Its singleton keeps the Application of the launch that made it; a new process starts without it.
        Field instance = NotificationHelper.class.getDeclaredField("instance");
        // setAccessible lifts Java's access checks before the write, and set(null, null) writes
        // null to the static field, so the next getter call creates a fresh helper.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void customMessageIsStoredFlaggedShownOnMineTabAndNotified() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Index 4 is the fifth entry of the bottom navigation row. The third test shows it is the
        // tab whose MineNewFragment opens for isShowMine.
        tapTab(home, 4);
        View icon = home.findViewById(R.id.iv_msg);
        // Checking the "no message" drawable first means the later check on the same view proves
        // that the push itself swapped the background.
        assertEquals(R.drawable.home_user_message_normal, shadowOf(icon.getBackground()).getCreatedFromResId());

        // The extras JSON carries sendTime as a string of epoch milliseconds. The test expects
        // that string unchanged in dataTime and parsed as 1715850000000L in Notification.when.
        push("m1", "周刊更新", "黄金周刊第3期已发布", "{\"sendTime\":\"1715850000000\"}");

        JpushMessage row = stored("m1");
        assertEquals("黄金周刊第3期已发布", row.message);
        assertEquals("周刊更新", row.title);
        assertEquals("1715850000000", row.dataTime);
        assertTrue(ConfigUtils.getBoolean(app, "messageflag", false));
        assertEquals(R.drawable.home_user_have_message, shadowOf(icon.getBackground()).getCreatedFromResId());
        Notification n = lastNotification();
        assertEquals("周刊更新", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("黄金周刊第3期已发布", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1715850000000L, n.when);
    }

    @Test
    public void messageWithoutExtrasOrWithBadSendTimeIsStillHandled() {
        // Captured before the pushes so that a when value filled in from the clock can be checked
        // with >= rather than for equality.
        long before = System.currentTimeMillis();
        // With null title and extras, push() leaves out EXTRA_TITLE and EXTRA_EXTRA entirely. The
        // handler is expected to store a null dataTime and fall back to the title "通知".
        push("m2", null, "没有附加参数", null);
        assertNull(stored("m2").dataTime);
        Notification n = lastNotification();
        assertEquals("通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.when >= before);

        // A sendTime that is not a number must not stop storing or notifying. Only when falls back
        // to a time no earlier than before.
        push("m3", "标题", "时间不是数字", "{\"sendTime\":\"昨天\"}");
        assertEquals("时间不是数字", stored("m3").message);
        n = lastNotification();
        assertEquals("时间不是数字", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(n.when >= before);
    }

    @Test
    public void openingTheNotificationStartsTheAppOnTheMineTab() throws Exception {
        ConfigUtils.putBoolean(app, "is_agree", true);
        ConfigUtils.putBoolean(app, "first_open", true);
        push("m4", "周刊更新", "黄金周刊第3期已发布", "{\"sendTime\":\"1715850000000\"}");

        // Firing the PendingIntent under Robolectric queues its activity intent on the
        // application, where getNextStartedActivity picks it up.
        lastNotification().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), opened.getComponent().getClassName());
        // JPush's own "opened" broadcast starts the same screen the same way
        app.sendBroadcast(jpushIntent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        // Idling lets the receiver handle the OPENED broadcast before the started-activity queue
        // is read.
        idle();
        Intent fromBroadcast = shadowOf(app).getNextStartedActivity();
        assertEquals(opened.getComponent(), fromBroadcast.getComponent());
        assertTrue(fromBroadcast.getBooleanExtra("isShowMine", false));

        StandIn.publishVersion("3.4.0");
        AppStartActivity start = launch(AppStartActivity.class, opened).get();
        // the stand-in offers a newer version: the user declines it
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // nextStarted(start) is the intent AppStartActivity issued after the decline. HomeActivity
        // is launched with it to check that it opens on the Mine tab.
        HomeActivity home = launch(HomeActivity.class, nextStarted(start)).get();
        // The fragment is found by a tag equal to MineNewFragment's simple class name. The check
        // asserts that the fragment exists and is visible, not merely that it was added.
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag(MineNewFragment.class.getSimpleName());
        assertTrue(mine != null && mine.isVisible());
        assertEquals(home.getResources().getColor(R.color.home_tab_select), tabTitle(home, 4).getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.home_tab_unselect), tabTitle(home, 0).getCurrentTextColor());
    }

    @Test
    public void pushTagSetAtHomeAndAfterLoginIsTheOneTheMessageListAsksFor() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Launching HomeActivity alone must report the guest tag set. The bracketed form is
        // Set.toString of a one-element set, as JPushMessage.toString prints it.
        assertTrue(tagResultLogged("[youke]"));
        tapTab(home, 4);
        home.findViewById(R.id.rl_msg).performClick();
        MessageActivity guest = launch(MessageActivity.class, nextStarted(home)).get();
        waitFor(() -> !messagesShown(guest).isEmpty());
        // As a guest, the message list must show four rows for the tag it asked with.
        assertEquals(4, messagesShown(guest).size());

        // The purchase is recorded before signIn(), so the tag set reported after login is the
        // product code rather than the guest tag.
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        signIn();
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        tapTab(home, 4);
        // Polled with waitFor, unlike the guest check, so the test does not depend on when the
        // post-login tag result is logged.
        waitFor(() -> tagResultLogged("[PD20170830ZK001]"));
        home.findViewById(R.id.rl_msg).performClick();
        MessageActivity member = launch(MessageActivity.class, nextStarted(home)).get();
        waitFor(() -> !messagesShown(member).isEmpty());
        // Comparing List.toString checks both that there is exactly one row and what its text is.
        assertEquals("[您订阅的黄金周刊已更新]", messagesShown(member).toString());
    }

    private Intent jpushIntent(String action) {
        // Addressed by package and by a category equal to the package name, the broadcast reaches
        // only this app's receivers that declare that category, the same shape JPushInterface uses
        // for its own broadcasts.
        return new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName());
    }

    private void push(String id, String title, String message, String extras) {
        // Content type "text" marks this as a custom message; title and extras are added below
        // only when given, so null means absent rather than an empty extra.
        Intent intent = jpushIntent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, id)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "text");
        if (title != null) {
            intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        }
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        idle();
    }

    private static JpushMessage stored(String id) {
        // DBFlow's querySingle gives null when no row has that messageID, so callers that read a
        // field of the result fail with a NullPointerException on a missing row.
        return new Select().from(JpushMessage.class).where(JpushMessage_Table.messageID.eq(id)).querySingle();
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // If no notification was posted, size() - 1 is -1 and get throws IndexOutOfBoundsException
        // rather than returning null.
        return all.get(all.size() - 1);
    }

    private static boolean tagResultLogged(String tags) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushCallbackManager")) {
            // Both parts must match in one log line; for example, "tags result ... tags=[youke]"
            // matches tagResultLogged("[youke]").
            if (item.msg.startsWith("tags result") && item.msg.contains("tags=" + tags)) {
                return true;
            }
        }
        return false;
    }

    private static ViewGroup tab(HomeActivity home, int index) {
        // The bottomNavigation's first child holds the tabs in order, and index picks one of them
        // directly with no bounds check.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0);
        return (ViewGroup) row.getChildAt(index);
    }

    private static TextView tabTitle(HomeActivity home, int index) {
        return findText(tab(home, index));
    }

    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            // The search is depth-first, so a nested TextView is found before later siblings. On a
            // match the subtree is searched a second time to return the result.
            if (child instanceof ViewGroup && findText((ViewGroup) child) != null) {
                return findText((ViewGroup) child);
            }
        }
        return null;
    }

    private static void tapTab(HomeActivity home, int index) {
        tab(home, index).performClick();
        idle();
    }

    private static List<String> messagesShown(MessageActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_messages)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // A null adapter gives an empty list instead of failing, so callers can poll with waitFor
        // until rows arrive.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position.
            // Rows without tv_message are skipped rather than counted.
            TextView text = adapter.getView(i, null, list).findViewById(R.id.tv_message);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
