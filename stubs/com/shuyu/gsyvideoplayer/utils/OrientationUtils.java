// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player's screen-rotation helper.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

/**
 * Turns the activity between portrait and landscape for the player. There is no sensor here:
 * setEnable only records whether rotation would follow it, releaseListener stops that.
 */
public class OrientationUtils {
    private final Activity activity;
    private int isLand;
    private boolean enable = true;

    /** player: the player shown full screen in landscape. */
    public OrientationUtils(Activity activity, GSYSampleADVideoPlayer player) {
        this.activity = activity;
    }

    /** 0 in portrait, 1 in landscape. */
    public int getIsLand() {
        return isLand;
    }

    /** The fullscreen click: portrait turns to landscape and back. */
    public void resolveByClick() {
        if (isLand == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = 1;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void releaseListener() {
        enable = false;
    }
}
