/*
 * Holds one video's detail reply: status, message and a ContentBean with lecturer and video text,
 * a tag array, a thumbnail and a list of DataListBean episodes. All three classes implement
 * Serializable, so every field value they hold must be serializable as well; the List field
 * depends on the runtime list class being serializable.
 */
package com.midenor.lltg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One video's detail and episodes (video/detail). It and its content travel in Bundles.
 */
public class VideoDetailBean implements Serializable {
    private int status;
    private String msg;
    /**
     * Nothing in this class sets it, so it stays null unless filled from outside; callers of
     * getContent() must allow for that.
     */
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

    public static class ContentBean implements Serializable {
        /**
         * Episodes in the order received; getDataList() returns this same list.
         */
        private List<DataListBean> dataList;
        private String lecturerImg;
        private String lecturerName;
        private String lecturerDesc;
        private String videoDesc;
        /**
         * Must be sent, an empty array at least: the player reads its length.
         */
        private String[] lecturerTags;
        private String videoNo;
        private String lecturerNo;
        private String thumbnailUrl;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public String getLecturerImg() {
            return lecturerImg;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getLecturerDesc() {
            return lecturerDesc;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        /**
         * Returns the array itself, so changing an element changes this bean.
         */
        public String[] getLecturerTags() {
            return lecturerTags;
        }

        public String getVideoNo() {
            return videoNo;
        }

        public String getLecturerNo() {
            return lecturerNo;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    /**
     * One episode.
     */
    public static class DataListBean implements Serializable {
        /**
         * The episode number is kept as a String, so comparing or sorting it as text puts "10"
         * before "2".
         */
        private String diversityNum;
        private String diversityName;
        /**
         * The address the episode plays from; it is not validated here.
         */
        private String videoUrl;

        public String getDiversityNum() {
            return diversityNum;
        }

        public String getDiversityName() {
            return diversityName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
