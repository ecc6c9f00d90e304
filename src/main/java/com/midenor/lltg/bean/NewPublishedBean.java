/*
 * Holds an issue list reply: a status and a content object carrying msg and the weeklyList rows.
 * Rows are Serializable, and latest is their only field with a setter; the rest are read-only
 * after parsing.
 */
package com.midenor.lltg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of issues: the newest ones (weekly/newest/list) or one product's (weekly/title/list).
 */
public class NewPublishedBean {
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
         * Here msg sits inside content, not beside status as in most other beans.
         */
        private String msg;
        private List<WeeklyList> weeklyList;

        public String getMsg() {
            return msg;
        }

        public List<WeeklyList> getWeeklyList() {
            return weeklyList;
        }
    }

    public static class WeeklyList implements Serializable {
        private String productNo;
        private String weeklyNo;
        private String title;
        private String proName;
        private String releaseDate;
        /**
         * Set by the weekly tab on its first row only.
         */
        private boolean latest;

        public String getProductNo() {
            return productNo;
        }

        public String getWeeklyNo() {
            return weeklyNo;
        }

        public String getTitle() {
            return title;
        }

        public String getProName() {
            return proName;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public boolean isLatest() {
            return latest;
        }

        /**
         * The setter does no check, so nothing here stops several rows from being marked latest at
         * once.
         */
        public void setLatest(boolean latest) {
            this.latest = latest;
        }
    }
}
