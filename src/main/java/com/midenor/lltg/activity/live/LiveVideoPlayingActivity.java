/*
 * Shows a live broadcast or its programme list, chosen by the status of the
 * LiveInfoBean.ContentBean passed in the intent. A tab bar swaps fragments inside vgContainer, and
 * a chat websocket feeds its messages to the chat fragment. onCreate reads liveInfo, builds the
 * tabs, sets the header and then opens the chat. If the connection closes with a reason containing
 * "error", ReconnectHandler reopens it three seconds later. onResume starts the player only for
 * status 1. onPause releases the player and saves the landscape state so that the next resume can
 * restore fullscreen. The fragment tagged "0" is the one reached by chat messages and by the Enter
 * key.
 */
package com.midenor.lltg.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.WebSocket;

import butterknife.Bind;
import butterknife.ButterKnife;

import okio.ByteString;

import com.google.gson.reflect.TypeToken;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.http.HttpManager;
import com.midenor.lltg.http.api.WebSocketCallback;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.BaseChatFragment;
import com.midenor.lltg.base.BaseVideoActivity;
import com.midenor.lltg.bean.ChatMessageBean;
import com.midenor.lltg.bean.LiveInfoBean;
import com.midenor.lltg.bean.NoticeMessageBean;
import com.midenor.lltg.custom.UICustomTabLayout;
import com.midenor.lltg.fragment.ChatLivingFragment;
import com.midenor.lltg.fragment.ChatUnlivingFragment;
import com.midenor.lltg.fragment.TeacherInfoFragment;
import com.midenor.lltg.utils.DensityUtils;
import com.midenor.lltg.utils.GsonUtils;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midenor.tougu.ebook.R;

public class LiveVideoPlayingActivity extends BaseVideoActivity {

    @Bind(R.id.ll_playing)
    LinearLayout ll_playing;
    @Bind(R.id.ll_notice_list)
    LinearLayout ll_notice_list;
    @Bind(R.id.arrow_left)
    ImageView arrow_left;
    @Bind(R.id.vgContainer)
    ViewGroup vgContainer;
    @Bind(R.id.tab_layout)
    UICustomTabLayout tabLayout;
    @Bind(R.id.videoPlayer)
    GSYSampleADVideoPlayer videoPlayer;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private UICustomTabLayout.OnTabSelectedListenerImpl tabListener;
    private ReconnectHandler reconnectHandler;

    /**
     * Holds the value of orientationUtils.getIsLand() saved in onPause. onResume enters fullscreen
     * when it is above zero.
     */
    private int orientation = 0;
    /**
     * Set once in onCreate. Its getLiveStatus() decides the title, the visible panel, the tab
     * titles, the tab-0 fragment and whether video plays: 1 is live, and 2 is the programme list.
     */
    private LiveInfoBean.ContentBean liveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_playing);
        ButterKnife.bind(this);
        // The intent must carry a bundle extra "data" whose serializable entry "data" is a
        // ContentBean, or this line fails.
        liveInfo = (LiveInfoBean.ContentBean) getIntent().getBundleExtra("data").getSerializable("data");

        initTabs();
        // Only statuses 1 and 2 change the title and panels. Any other status leaves them as the
        // layout defines them.
        if (liveInfo.getLiveStatus() == 1) {
            tvTitle.setText("直播");
            ll_playing.setVisibility(View.VISIBLE);
            ll_notice_list.setVisibility(View.GONE);
        } else if (liveInfo.getLiveStatus() == 2) {
            tvTitle.setText("节目单");
            ll_playing.setVisibility(View.GONE);
            ll_notice_list.setVisibility(View.VISIBLE);
        }
        initBackButton();

        // The chat opens before reconnectHandler exists. onClosed therefore checks the handler for
        // null before scheduling a retry.
        connectChat();
        reconnectHandler = new ReconnectHandler(this);
    }

    private void initTabs() {
        setupTabs();
        // Both onTabSelected and onTabReselected call showFragment. So selecting tab 0 shows its
        // fragment whether or not TabLayout had already selected that tab when it was added.
        tabLayout.getTabAt(0).select();
    }

    private void initBackButton() {
        setClickListeners(new int[]{R.id.arrow_left}, new BaseActivity.OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case R.id.arrow_left:
                        finish();
                        break;
                }
            }
        });
    }

    private void setupTabs() {
        if (liveInfo == null) {
            return;
        }

        // Status 1 takes its titles from tab_menu2, and every other status from tab_menu1.
        List<String> tabTitles = null;
        if (liveInfo.getLiveStatus() == 1) {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.tab_menu2));
        } else {
            tabTitles = Arrays.asList(getResources().getStringArray(R.array.tab_menu1));
        }

        tabLayout.setTitles(tabTitles);
        tabListener = new UICustomTabLayout.OnTabSelectedListenerImpl() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onCreated(int createCnt) {
                // Selects the tab whose index equals createCnt. getTabAt returns null for an index
                // outside the tab count.
                tabLayout.getTabAt(createCnt).select();
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Closes the shared HttpManager connection, i.e. the chat websocket.
     */
    public  void closeChat() {
        HttpManager.getInstance().close();
    }

    /**
     * 连接聊天室
     */
    public  void connectChat() {
        final String token = BaseApplication.token;
        // With a null or empty token no connection is made, and because nothing then closes, no
        // reconnect is scheduled either.
        if (TextUtils.isEmpty(token)) return;
        HttpManager.getInstance().request(new HashMap<String, Object>() {
            {
                // The websocket address goes in the map under "url", with the access token
                // appended as a query parameter.
                put("url", "wss://live.example/chatroom?accessToken=" + token);
            }
        }, new WebSocketCallback() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessageText(WebSocket webSocket, String text) {
                super.onMessageText(webSocket, text);
                // The text is parsed first as a plain map only to read msgType. A null parse
                // result or a missing msgType drops the message.
                Map<String, String> map = GsonUtils.fromJson(text, Map.class);
                if (map != null) {
                    String msgType = map.get("msgType");
                    if (msgType == null) {
                        return;
                    }
                    switch (msgType) {
                        case "chat":
                            ChatMessageBean chatMessageBean = GsonUtils.fromJson(text, new TypeToken<ChatMessageBean>() {
                            }.getType());
                            // Messages flagged isSelf are not added. Others reach the chat
                            // fragment only if tab 0's fragment already exists, so chat arriving
                            // earlier is dropped.
                            if (!chatMessageBean.isSelf()) {
                                BaseChatFragment chatFragment = getChatFragment();
                                if (chatFragment != null)
                                    chatFragment.addMessage(chatMessageBean);
                            }
                            break;
                        case "notice":
                            NoticeMessageBean noticeMessageBean = GsonUtils.fromJson(text, new TypeToken<NoticeMessageBean>() {
                            }.getType());
                            break;
                    }
                }
            }

            @Override
            public void onMessageBytes(WebSocket webSocket, ByteString bytes) {
                super.onMessageBytes(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // 异常关闭时3秒后重连
                if (reason.contains("error") && reconnectHandler != null) {
                    reconnectHandler.sendEmptyMessageDelayed(reconnectHandler.obtainMessage().what, 3000);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // The current player is released only after the video was prepared. onResume builds it
        // again.
        if (isVideoPrepared && getVideoPlayer() != null && getVideoPlayer().getCurrentPlayer() != null) {
            getVideoPlayer().getCurrentPlayer().release();
        }

        if (orientationUtils != null) {
            // The landscape state is read before releaseListener detaches the orientation
            // listener.
            orientation = orientationUtils.getIsLand();
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only live status plays. Dragging the progress bar is disabled, the player is rebuilt
        // because onPause released it, and a click on its start button begins playback.
        if (liveInfo.getLiveStatus() == 1) {
            setEnableDragProgress(false);
            initVideoPlayer();
            getVideoPlayer().onClick(getVideoPlayer().getStartButton());
            if (orientation > 0) enterFullscreen();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Pending reconnect messages are removed before the chat closes. Any exception here is
            // printed so that super.onDestroy still runs.
            if (reconnectHandler != null) {
                reconnectHandler.removeCallbacksAndMessages(null);
            }

            closeChat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 重连聊天室
     */
    static class ReconnectHandler extends Handler {
        private WeakReference<LiveVideoPlayingActivity> activityRef;

        public ReconnectHandler(LiveVideoPlayingActivity activity) {
            super(activity.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null
                    && activityRef.get() != null) {
                activityRef.get().connectChat();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter sends the chat fragment's pending message, if that fragment exists, and hides the
        // keyboard. The method returns false whatever super returned.
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            BaseChatFragment chatFragment = getChatFragment();
            if (chatFragment != null)
                chatFragment.onSend();
            DensityUtils.hideKeyboard(this);
        }

        return false;
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }

    @Override
    protected String getVideoUrl() {
        // Returns an empty string. The live stream URL is instead supplied by getAdModels.
        return "";
    }

    @Override
    protected GSYSampleADVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * 切换fragment
     */
    private void showFragment(int position) {
        // The tag is the tab position as text, so tab 0 is stored as "0", which is the tag
        // getChatFragment looks up.
        String tag = String.valueOf(position);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every fragment the manager holds is hidden first, so only the one shown or added below
        // stays visible.
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }

        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment created earlier for this tab is shown again rather than recreated, which
        // keeps its state.
        if (f != null) {
            ft.show(f);
        } else {
            switch (position) {
                case 0:
                    // Status 1 gets the live chat; every other status, like the tab titles, the
                    // programme list.
                    if (liveInfo.getLiveStatus() == 1) {
                        f = ChatLivingFragment.newInstance(liveInfo);
                    } else {
                        f = ChatUnlivingFragment.newInstance(liveInfo);
                    }
                    break;
                case 1:
                    f = TeacherInfoFragment.newInstance(liveInfo);
                    break;
            }
            // The fragment is added with its tag so later selections and getChatFragment find it.
            ft.add(R.id.vgContainer, f, tag);
        }

        // commit schedules the transaction rather than running it immediately, so
        // findFragmentByTag may not see a new fragment until it executes.
        ft.commit();
    }

    private BaseChatFragment getChatFragment() {
        // Only the two chat fragment types count. Any other fragment under tag "0", or none, gives
        // null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
        if (fragment != null) {
            if (fragment instanceof ChatLivingFragment) {
                return (ChatLivingFragment) fragment;
            } else if (fragment instanceof ChatUnlivingFragment) {
                return (ChatUnlivingFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> getAdModels() {
        ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> list = new ArrayList<>();
        // One model is built from liveInfo's live URL and video title with TYPE_NORMAL, and it is
        // the only entry in the list.
        GSYSampleADVideoPlayer.GSYADVideoModel ad = new GSYSampleADVideoPlayer.GSYADVideoModel(liveInfo.getLiveUrl(), liveInfo.getVideoTitle(), GSYSampleADVideoPlayer.GSYADVideoModel.TYPE_NORMAL);
        list.add(ad);
        return list;
    }
}
