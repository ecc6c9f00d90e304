/*
 * Plain data holder for one page of the video list: a status code, a message and a list of
 * ContentBean entries, each holding a video's identifiers, title, lecturer details, thumbnail and
 * release date. The outer class has only getters, so its fields can be set only from within the
 * class or by reflection.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * One page of videos (video/list).
 */
public class VideoBean {
    /**
     * Kept as sent; nothing here decides which values mean success, so callers must check it
     * themselves.
     */
    private int status;
    private String msg;
    /**
     * Stays null unless filled from outside; getContent() hands out this same list, not a copy, so
     * a caller's changes show in this bean.
     */
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One video; the watched-videos page also builds these from its database rows.
     */
    public static class ContentBean {
        /**
         * Unlike the outer class, ContentBean has setters so it can be filled field by field;
         * every field is a String and none is checked or parsed.
         */
        private String videoNo;
        private String productNo;
        private String name;
        private String lecturerNo;
        private String lecturerName;
        private String lecturerImg;
        private String thumbnailUrl;
        /**
         * Kept as raw text; no date format is enforced or parsed here.
         */
        private String releaseDate;

        public String getVideoNo() {
            return videoNo;
        }

        public void setVideoNo(String videoNo) {
            this.videoNo = videoNo;
        }

        public String getProductNo() {
            return productNo;
        }

        public void setProductNo(String productNo) {
            this.productNo = productNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLecturerNo() {
            return lecturerNo;
        }

        public void setLecturerNo(String lecturerNo) {
            this.lecturerNo = lecturerNo;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public void setLecturerName(String lecturerName) {
            this.lecturerName = lecturerName;
        }

        public String getLecturerImg() {
            return lecturerImg;
        }

        public void setLecturerImg(String lecturerImg) {
            this.lecturerImg = lecturerImg;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }
    }
}
