/*
 * Holds issue search results: status, msg and content with the weeklyList of SearchWeekly rows, a
 * row type the combined search reuses under tgWeeklyList.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Issue search results (api/v3/search/weekly/getList).
 */
public class SearchWeeklyListBean {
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
        private List<SearchWeekly> weeklyList;

        public List<SearchWeekly> getWeeklyList() {
            return weeklyList;
        }
    }

    public static class SearchWeekly {
        private String title;
        /**
         * Two date fields, releaseDateStr and releaseDate, are kept side by side as text; this
         * class neither derives one from the other nor checks that they agree.
         */
        private String releaseDateStr;
        private String releaseDate;
        private String productNo;
        /**
         * Issue and product numbers are kept as text.
         */
        private String weeklyNo;
        private String proName;

        public String getTitle() {
            return title;
        }

        public String getReleaseDateStr() {
            return releaseDateStr;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getWeeklyNo() {
            return weeklyNo;
        }

        public String getProName() {
            return proName;
        }
    }
}
