/*
 * Tests LiveVideoPlayingActivity, the live room, entered through enter() from either Home's live
 * area or the class room's live header. The tabs the room builds depend on the live status the
 * server reports. When live, it shows the video, the chat fragment and lecturers with a header;
 * for a programme-list status or any other status, it shows ChatUnlivingFragment with lessons and
 * no video. The chat test runs a second OkHttpClientImpl WebSocket client, signed in separately,
 * to send and hear messages. It polls the server's member count through members() to follow the
 * connects, the reconnect after an error close, and the close when the room is destroyed.
 */
package com.midenor.lltg.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.fragment.ChatLivingFragment;
import com.midenor.lltg.fragment.ChatUnlivingFragment;
import com.midenor.lltg.http.api.WebSocketCallback;
import com.midenor.lltg.http.impl.OkHttpClientImpl;
import com.midenor.lltg.utils.GsonUtils;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveVideoPlayingActivityTest extends AppTestCase {

    /**
     * The chat WebSocket address; otherClient appends its own access token.
     */
    private static final String ROOM = "wss://live.example/chatroom?accessToken=";

    /**
     * Set by each enter call and used only within it to find the tab fragment and the started
     * intent.
     */
    private HomeActivity home;

    /** The room as Home (tab 0) or the class room (tab 2) opens it from its live header, signed in. */
    private ActivityController<LiveVideoPlayingActivity> enter(int homeTab, String fragment, int header, int billText) {
        signIn();
        home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0)).getChildAt(homeTab).performClick();
        idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag(fragment).getView();
        waitFor(() -> tab.findViewById(billText) != null && text(tab, billText).length() > 0); // the live bill is in
        tab.findViewById(header).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The controller is returned rather than the activity, so the chat test can drive pause,
        // stop and destroy itself.
        ActivityController<LiveVideoPlayingActivity> room = launch(LiveVideoPlayingActivity.class, nextStarted(home));
        idle();
        return room;
    }

    private ActivityController<LiveVideoPlayingActivity> enterFromClassRoom() {
        return enter(2, "ClassRoomNewFragment", R.id.ll_header_view, R.id.tv_info);
    }

    private static String tabTitles(LiveVideoPlayingActivity room) {
        TabLayout tabs = room.findViewById(R.id.tab_layout);
        // Joins the two custom tab labels with "|", giving for example "互动|讲师" for a live room.
        return text(tabs.getTabAt(0).getCustomView(), R.id.tab_item_textview) + "|"
                + text(tabs.getTabAt(1).getCustomView(), R.id.tab_item_textview);
    }

    private static Fragment tabContent(LiveVideoPlayingActivity room, int i) {
        // Tab contents are added under the tags "0" and "1", matching tab positions.
        return room.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
    }

    private static void tapTab(LiveVideoPlayingActivity room, int i) {
        TabLayout tabs = room.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    @Test
    public void live_playsTheLiveUrlWithTheChat_lecturersTabOpensTeacherDetail() {
        LiveVideoPlayingActivity room = enterFromClassRoom().get();
        assertEquals("直播", text(room.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_playing).getVisibility());
        GSYSampleADVideoPlayer player = room.findViewById(R.id.videoPlayer);
        assertTrue(player.isStarted());
        assertEquals("https://live.example/stream/room1.m3u8", player.getPlayUrl());
        assertEquals("互动|讲师", tabTitles(room));
        assertTrue(tabContent(room, 0) instanceof ChatLivingFragment);

        tapTab(room, 1);
        RecyclerView lecturers = tabContent(room, 1).getView().findViewById(R.id.recyclerView);
        assertEquals(4, lecturers.getAdapter().getItemCount()); // header + the programme's three lecturers
        assertEquals(room.getString(R.string.teacher_info), text(row(lecturers, 0), R.id.tv_title));
        row(lecturers, 2).findViewById(R.id.vgItem).performClick(); // 李华
        Intent teacher = nextStarted(room);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // Row 2 is the second lecturer after the header, and its click passes that lecturer's
        // number, LT002.
        assertEquals("LT002", teacher.getStringExtra("lecturerNo"));
    }

    @Test
    public void programmeListFromHome_lessonsAndLecturers_noInputWhileChatIsClosed() {
        StandIn.setLive(1, 0);
        LiveVideoPlayingActivity room = enter(0, "HomeNewFragment", R.id.rl_live, R.id.tv_live_status).get();
        assertEquals("节目单", text(room.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, room.findViewById(R.id.ll_playing).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_notice_list).getVisibility());
        assertFalse(((GSYSampleADVideoPlayer) room.findViewById(R.id.videoPlayer)).isSetUp());
        assertEquals("节目单|讲师", tabTitles(room));

        View pane = tabContent(room, 0).getView();
        assertTrue(tabContent(room, 0) instanceof ChatUnlivingFragment);
        assertEquals(View.GONE, pane.findViewById(R.id.bottom_bar).getVisibility());
        RecyclerView lessons = pane.findViewById(R.id.recyclerViewLessons);
        assertEquals(7, lessons.getAdapter().getItemCount()); // header, 3 lessons with 2 lines between, end
        assertEquals(room.getString(R.string.live_lesson), text(row(lessons, 0), R.id.tv_title));
        // Row 0 is the header, row 1 the first lesson and row 2 a separator line, so row 3 is the
        // second lesson.
        assertEquals("价值投资答疑", text(row(lessons, 3), R.id.tv_name));

        tapTab(room, 1);
        RecyclerView lecturers = tabContent(room, 1).getView().findViewById(R.id.recyclerView);
        assertEquals(3, lecturers.getAdapter().getItemCount()); // no header on the programme list
        assertEquals("王明", text(row(lecturers, 0), R.id.tv_teacher_name));
    }

    @Test
    public void aStatusOtherThanLiveOrProgrammes_opensWithTheProgrammeTabs() {
        signIn();
        StandIn.setLive(3, 0);
        Bundle data = new Bundle(); // what the class room sends for any status but 0
        // Fetches live info through the API, round-trips it through JSON into a LiveInfoBean, and
        // puts its content as the "data" serializable inside the Bundle extra.
        data.putSerializable("data", GsonUtils.fromJson(GsonUtils.toJson(RetrofitClient.getApiService()
                .getLiveInfo(BaseApplication.token).blockingFirst()), LiveInfoBean.class).getContent());
        LiveVideoPlayingActivity room = launch(LiveVideoPlayingActivity.class,
                new Intent(app, LiveVideoPlayingActivity.class).putExtra("data", data)).get();
        idle();
        // Even this status, which is neither live nor the programme list, gets the programme tabs
        // and ChatUnlivingFragment.
        assertEquals("节目单|讲师", tabTitles(room));
        assertTrue(tabContent(room, 0) instanceof ChatUnlivingFragment);
    }

    @Test
    public void chat_sentShowsAtOnceAndReachesOthers_othersAppear_errorCloseReconnects_leavingCloses() throws Exception {
        // Receives frames on the WebSocket thread and hands them to the test thread, which polls
        // with a timeout.
        LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
        OkHttpClientImpl other = otherClient(heard);
        ActivityController<LiveVideoPlayingActivity> controller = enterFromClassRoom();
        LiveVideoPlayingActivity room = controller.get();
        View pane = tabContent(room, 0).getView();
        RecyclerView messages = pane.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, pane.findViewById(R.id.bottom_bar).getVisibility());
        // Two members means both the room and the other client are connected, so nothing sent
        // afterwards is lost.
        waitFor(members(2));

        other.send("大家好");
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("大家好", text(row(messages, 0), R.id.tv_content));
        // Messages from others are left-aligned; masking with HORIZONTAL_GRAVITY_MASK drops any
        // vertical gravity bits before comparing.
        assertEquals(Gravity.LEFT, ((LinearLayout) row(messages, 0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((EditText) pane.findViewById(R.id.et_input)).setText(" 老师好 ");
        // The input's surrounding spaces are trimmed, and the row appears at once and
        // right-aligned, before any relay, since the count is checked without waiting.
        pane.findViewById(R.id.tv_send).performClick();
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("老师好", text(row(messages, 1), R.id.tv_content));
        assertEquals(Gravity.RIGHT, ((LinearLayout) row(messages, 1)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        String relayed = heard.poll(10, TimeUnit.SECONDS);
        // The relayed frame is JSON carrying the trimmed text as its content field.
        assertTrue(relayed, relayed.contains("\"content\":\"老师好\""));

        long closed = System.currentTimeMillis();
        // After the server closes with code 1011 the room empties, and a fresh other client is
        // needed because the old one was dropped too.
        StandIn.closeChat(1011, "internal error");
        waitFor(members(0));
        other = otherClient(heard);
        waitFor(members(2));
        // The room's reconnect comes at least 3000 ms after the close, not immediately.
        assertTrue(System.currentTimeMillis() - closed >= 3000);
        other.send("又见面了");
        waitFor(() -> messages.getAdapter().getItemCount() == 3);

        // Destroying the activity must close the room's socket: the count falls to 1, the other
        // client alone.
        controller.pause().stop().destroy();
        waitFor(members(1));
        other.close();
    }

    /** The room holds n clients; asks the server at most every 300 ms, so the looper's clock keeps up. */
    private static Callable<Boolean> members(int n) {
        // The one-element array lets the lambda update its next allowed time. A call before that
        // time returns false without asking the server; otherwise it sets the time 300 ms ahead
        // and compares the count. With calls at 0, 100 and 350 ms, the first and third ask the
        // server and the second returns false.
        long[] next = {0};
        return () -> {
            if (System.currentTimeMillis() < next[0]) {
                return false;
            }
            next[0] = System.currentTimeMillis() + 300;
            return StandIn.chatMembers() == n;
        };
    }

    /** Another member of the room, signed in on its own, collecting what it hears. */
    private static OkHttpClientImpl otherClient(LinkedBlockingQueue<String> heard) {
        // Logs in through the API with PHONE and PASSWORD to get its own access token, separate
        // from the room's session.
        LoginBean tokens = RetrofitClient.getApiService().login(PHONE, PASSWORD, "password", "client_tg",
                "CLIENT_SECRET", "app", "app", "username", null).blockingFirst();
        OkHttpClientImpl other = new OkHttpClientImpl();
        // Opens ROOM with that token through a single "url" entry; only text frames are collected
        // into heard.
        other.request(Collections.<String, Object>singletonMap("url", ROOM + tokens.getAccess_token()),
                new WebSocketCallback() {
                    @Override
                    public void onMessageText(WebSocket webSocket, String text) {
                        heard.add(text);
                    }
                });
        return other;
    }
}
