/*
 * Holds the lecturer list reply, whose content is itself the list of lecturers rather than an
 * object wrapping one.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * The lecturer team list (lecture/list).
 */
public class LecturerListBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * The lecturer number is kept as text, so leading zeros or non-digit codes survive.
         */
        private String lecturerNo;
        private String lecturerName;
        private String lecturerImg;
        private String lecturerDesc;

        public String getLecturerNo() {
            return lecturerNo;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public String getLecturerImg() {
            return lecturerImg;
        }

        public String getLecturerDesc() {
            return lecturerDesc;
        }
    }
}
