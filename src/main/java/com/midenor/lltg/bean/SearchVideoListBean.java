/*
 * Holds video search results: status, msg and content with the videoList of SearchVideo rows. Each
 * row carries three groups of fields, for the video (thumbnail, name, number, date), its lecturer
 * (image, name, number) and its product (name, image, number). SearchVideo is reused by the
 * combined search, so changes here reach both replies.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Video search results (api/v3/search/video/getList).
 */
public class SearchVideoListBean {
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
        private List<SearchVideo> videoList;

        public List<SearchVideo> getVideoList() {
            return videoList;
        }
    }

    public static class SearchVideo {
        /**
         * thumbnailUrl, lecturerImg and proImg are separate images; none is filled from another.
         */
        private String thumbnailUrl;
        private String lecturerImg;
        private String name;
        private String lecturerName;
        private String videoNo;
        private String productNo;
        private String lecturerNo;
        private String proName;
        private String proImg;
        /**
         * The date is text as sent, not a Date.
         */
        private String releaseDate;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getLecturerImg() {
            return lecturerImg;
        }

        public String getName() {
            return name;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getVideoNo() {
            return videoNo;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getLecturerNo() {
            return lecturerNo;
        }

        public String getProName() {
            return proName;
        }

        public String getProImg() {
            return proImg;
        }

        public String getReleaseDate() {
            return releaseDate;
        }
    }
}
