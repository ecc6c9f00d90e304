// Plain stand-in for GSYVideoPlayer's GSYSampleADVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A player view that decodes nothing. It keeps what the app asked of it, readable through plain
 * getters: the list of items and which one is current (URL, title), whether it is set up,
 * started (playing or paused), paused, released, full screen. Starting counts as prepared at once.
 * The start button starts, pauses and resumes; the fullscreen button enters and leaves full screen;
 * the back button leaves full screen.
 */
public class GSYSampleADVideoPlayer extends FrameLayout implements View.OnClickListener {

    /** One item of the play list: a normal video or an ad played before it. */
    public static class GSYADVideoModel {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_AD = 1;

        private final String url;
        private final String title;
        private final int type;

        public GSYADVideoModel(String url, String title, int type) {
            this.url = url;
            this.title = title;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private final List<GSYADVideoModel> models = new ArrayList<>();
    private int playPosition;
    private boolean setUp;
    private boolean started;
    private boolean paused;
    private boolean released;
    private boolean fullscreen;
    private boolean touchWiget = true;
    private VideoAllCallBack callBack;

    public GSYSampleADVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYSampleADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(pad * 6, pad, pad, pad);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        showState();
    }

    /** Takes the play list and makes item index current; true when index is in the list. */
    public boolean setAdUp(ArrayList<GSYADVideoModel> models, boolean cacheWithPlay, int index) {
        // cacheWithPlay is ignored here; GSYVideoPlayer uses it to cache the video while it plays.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        if (index < 0 || index >= this.models.size()) {
            setUp = false;
            showState();
            return false;
        }
        playPosition = index;
        setUp = true;
        started = false;
        paused = false;
        released = false;
        showState();
        return true;
    }

    /** A play list of one normal video. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        ArrayList<GSYADVideoModel> one = new ArrayList<>();
        one.add(new GSYADVideoModel(url, title, GSYADVideoModel.TYPE_NORMAL));
        return setAdUp(one, cacheWithPlay, 0);
    }

    /** Plays the current item (nothing is decoded: it counts as prepared at once). */
    public void startPlayLogic() {
        if (!setUp) {
            return;
        }
        started = true;
        paused = false;
        released = false;
        showState();
        if (callBack != null) {
            callBack.onPrepared(getPlayUrl(), getPlayTitle());
        }
    }

    /** Makes item index current and plays it; false when index is not in the list. */
    public boolean playTheOne(int index) {
        if (!setUp || index < 0 || index >= models.size()) {
            return false;
        }
        playPosition = index;
        startPlayLogic();
        return true;
    }

    public void onVideoPause() {
        if (started && !released) {
            paused = true;
            showState();
        }
    }

    public void onVideoResume() {
        if (started && paused) {
            paused = false;
            showState();
        }
    }

    public void release() {
        released = true;
        started = false;
        paused = false;
        showState();
    }

    /** The view that shows the playing video: this one (full screen is this view too). */
    public GSYSampleADVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * GSYVideoPlayer adds a new player to the window and returns that one; here this view is
     * returned, so both share all state.
     */
    public GSYSampleADVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (!fullscreen) {
            fullscreen = true;
            if (callBack != null) {
                callBack.onEnterFullscreen(getPlayUrl(), getPlayTitle());
            }
        }
        return this;
    }

    /** Leaves full screen; false when it was not full screen. */
    public boolean exitWindowFullscreen() {
        if (!fullscreen) {
            return false;
        }
        fullscreen = false;
        if (callBack != null) {
            callBack.onQuitFullscreen(getPlayUrl(), getPlayTitle());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (!started) {
                startPlayLogic();
            } else if (paused) {
                onVideoResume();
            } else {
                onVideoPause();
            }
        } else if (v == fullscreenButton) {
            if (fullscreen) {
                exitWindowFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == backButton) {
            exitWindowFullscreen();
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Whether touch gestures (seek, volume, brightness) are on. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // Only recorded: this stub handles no gestures.
        this.touchWiget = isTouchWiget;
    }

    public boolean isTouchWiget() {
        return touchWiget;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public List<GSYADVideoModel> getModels() {
        return new ArrayList<>(models);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /** The URL of the current item; null when not set up. */
    public String getPlayUrl() {
        return setUp ? models.get(playPosition).getUrl() : null;
    }

    /** The title of the current item; null when not set up. */
    public String getPlayTitle() {
        return setUp ? models.get(playPosition).getTitle() : null;
    }

    public boolean isSetUp() {
        return setUp;
    }

    /** Started and not released since (playing or paused). */
    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    private void showState() {
        titleTextView.setText(setUp ? getPlayTitle() : "");
        startButton.setImageResource(started && !paused
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
