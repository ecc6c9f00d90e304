/*
 * Holds the weekly top-list reply: status and msg at the top, then content with a list of
 * HomeWeekly entries, each carrying an issue's product number, issue number, title, product name
 * and image. Getters return the fields unchanged, so a missing list stays null and callers must
 * check it before iterating.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Home page weekly block (api/v3/weekly/getTopList). Its status and msg also serve for the access
 * check of an issue or a video.
 */
public class HomeWeeklyBean {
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
         * Has no initializer, so it stays null unless the reply fills it.
         */
        private List<HomeWeekly> weeklyList;

        public List<HomeWeekly> getWeeklyList() {
            return weeklyList;
        }
    }

    public static class HomeWeekly {
        private String productNo;
        private String imgUrl;
        private String title;
        private String weeklyNo;
        private String proName;

        public String getProductNo() {
            return productNo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getWeeklyNo() {
            return weeklyNo;
        }

        public String getProName() {
            return proName;
        }
    }
}
