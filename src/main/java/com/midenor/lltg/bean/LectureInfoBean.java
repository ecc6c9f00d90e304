package com.midenor.lltg.bean;

/**
 * One lecturer's profile (lecture/info).
 */
public class LectureInfoBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Holds one lecturer, unlike LecturerListBean, whose content is a list.
     */
    public static class ContentBean {
        /**
         * These three are single strings and null when absent. Only lecturerTags is an array.
         */
        private String lecturerImg;
        private String lecturerName;
        private String lecturerDesc;
        /**
         * Must be sent, an empty array at least: the screen reads its length.
         */
        private String[] lecturerTags;

        public String getLecturerImg() {
            return lecturerImg;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getLecturerDesc() {
            return lecturerDesc;
        }

        public String[] getLecturerTags() {
            return lecturerTags;
        }
    }
}
