/*
 * Holds the live header reply: a status and a content object with the broadcast state plus the
 * lecturer image, lecturer name, video title and play time shown with it.
 */
package com.midenor.lltg.bean;

/**
 * The class room's live header (api/v2/live/bill).
 */
public class LiveBillBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * 0 no broadcast, 1 on air, 2 programme list.
         */
        private int liveStatus;
        private String lecturerImg;
        private String videoTitle;
        private String lecturerName;
        /**
         * Play time is plain text and is not parsed as a date here.
         */
        private String playTime;

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getLecturerImg() {
            return lecturerImg;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getPlayTime() {
            return playTime;
        }
    }
}
