/*
 * Holds the newest issue's introduction: a content object whose fields give the issue number,
 * cover, title, product name, usage info, date and introduction text. No status field is declared,
 * so any status in the reply is not read through this class.
 */
package com.midenor.lltg.bean;

/**
 * The introduction of a weekly product's newest issue (weekly/newest/introduction).
 */
public class MagazineDetailBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String weeklyNo;
        /**
         * Spelled imageURL, unlike the imageUrl of the other beans.
         */
        private String imageURL;
        private String title;
        private String proName;
        private String useInfo;
        private String releaseDate;
        private String introduction;

        public String getWeeklyNo() {
            return weeklyNo;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getTitle() {
            return title;
        }

        public String getProName() {
            return proName;
        }

        public String getUseInfo() {
            return useInfo;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
