package com.midenor.lltg.bean;

import java.util.List;

/**
 * Home page live strip (api/v3/live/bill).
 */
public class HomeLiveBean {
    /**
     * Status and msg sit at the top level. Content is null when the reply omits it.
     */
    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * 1 while a broadcast is on.
         */
        private int isChatOpen;
        /**
         * A single card kept apart from videoTitleList. It is null when absent.
         */
        private HomeLive lastLivePlay;
        /**
         * The home page adds to this list, so it must be sent (an empty array at least).
         */
        private List<HomeLive> videoTitleList;

        /**
         * An absent key reads 0, the same as no broadcast.
         */
        public int getIsChatOpen() {
            return isChatOpen;
        }

        public HomeLive getLastLivePlay() {
            return lastLivePlay;
        }

        public List<HomeLive> getVideoTitleList() {
            return videoTitleList;
        }
    }

    /**
     * One live card; a blank one is made with the no-arg constructor to fill empty slots.
     */
    public static class HomeLive {
        /**
         * Kept as display text. Nothing here parses it as a time.
         */
        private String playTimeStr;
        private String videoTitle;
        private String imgUrl;

        public String getPlayTimeStr() {
            return playTimeStr;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
