/*
 * Base for video screens: initVideoPlayer loads either the subclass's model list or a single
 * fallback URL into its player and installs callbacks that track whether the video is prepared and
 * whether it is fullscreen. Rotation stays disabled until the video is prepared; entering
 * fullscreen turns the screen to landscape and leaving it turns it back. isFullScreen lets the
 * back key leave fullscreen before it closes the activity, and onDestroy releases the player and
 * the orientation listener. initVideoPlayer must be called by the subclass once getVideoPlayer
 * returns a view.
 */
package com.midenor.lltg.base;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import java.util.ArrayList;

/**
 * 视频播放页面基类：把子类给出的播放列表装进播放器，处理全屏（横屏）与返回
 */
public abstract class BaseVideoActivity extends BaseActivity {

    protected OrientationUtils orientationUtils;
    /**
     * 当前是否全屏
     */
    protected boolean isFullScreen;
    /**
     * 视频是否已开始播放（准备好）
     */
    protected boolean isVideoPrepared;

    protected abstract GSYSampleADVideoPlayer getVideoPlayer();

    /**
     * 播放列表
     */
    protected abstract ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> getAdModels();

    /**
     * 播放列表为空时播放的地址
     */
    protected abstract String getVideoUrl();

    /**
     * 初始化播放器：装入播放列表的第一条，全屏时转为横屏，退出全屏时转回竖屏
     */
    public void initVideoPlayer() {
        final GSYSampleADVideoPlayer player = getVideoPlayer();
        // Reset so that calling initVideoPlayer again for a new video starts out as not prepared.
        isVideoPrepared = false;
        orientationUtils = new OrientationUtils(this, player);
        // 播放前不随屏幕旋转
        orientationUtils.setEnable(false);
        ArrayList<GSYSampleADVideoPlayer.GSYADVideoModel> models = getAdModels();
        if (models != null && !models.isEmpty()) {
            // A non-empty list wins and plays from index 0; the single URL is used only when the
            // list is null or empty.
            player.setAdUp(models, true, 0);
        } else {
            player.setUp(getVideoUrl(), true, "");
        }
        player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                isVideoPrepared = true;
                // Rotation is switched on only once playback is prepared, matching the
                // setEnable(false) above.
                orientationUtils.setEnable(true);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                isFullScreen = true;
                // getIsLand() of 0 is treated as portrait, so entering fullscreen rotates only
                // when not already landscape, and leaving rotates back only when not portrait;
                // this keeps the toggle from firing twice.
                if (orientationUtils.getIsLand() == 0) {
                    orientationUtils.resolveByClick();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                isFullScreen = false;
                if (orientationUtils.getIsLand() != 0) {
                    orientationUtils.resolveByClick();
                }
            }
        });
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button goes through onBackPressed, so it first leaves
                // fullscreen too.
                onBackPressed();
            }
        });
    }

    /**
     * 是否允许拖动进度（直播不允许）
     */
    public void setEnableDragProgress(boolean enable) {
        // Turns the player's touch gestures on or off.
        getVideoPlayer().setIsTouchWiget(enable);
    }

    /**
     * 进入全屏
     */
    public void enterFullscreen() {
        getVideoPlayer().startWindowFullscreen(this, true, true);
    }

    @Override
    public void onBackPressed() {
        // 全屏时先退出全屏
        if (isFullScreen && getVideoPlayer().exitWindowFullscreen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getVideoPlayer() != null) {
            // getCurrentPlayer gives the fullscreen player when one is showing, so that instance
            // is the one released.
            getVideoPlayer().getCurrentPlayer().release();
        }
        // Null when initVideoPlayer never ran, as on a screen destroyed before the player was set
        // up.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
