// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player's event callback.
package com.shuyu.gsyvideoplayer.listener;

/** objects[0] is the title of the item the event is about. */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
