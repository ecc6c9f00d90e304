/*
 * Holds the newest-information reply as nested plain fields: a status and msg at the top, then
 * content with an image server base and a list of HomeInfo items. Nothing is computed here; each
 * getter returns its field as it was filled, so with no initializers an absent key leaves a String
 * or list null and an int 0.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Home page newest-information list (api/v3/info/getTopList). Its status and msg also serve for
 * the access check of an information item.
 */
public class HomeInfoBean {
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
         * Kept apart from each item's imageUrl; nothing in this class joins the two.
         */
        private String imgServerBaseUrl;
        private List<HomeInfo> newestList;

        public String getImgServerBaseUrl() {
            return imgServerBaseUrl;
        }

        public List<HomeInfo> getNewestList() {
            return newestList;
        }
    }

    public static class HomeInfo {
        private String title;
        private String proName;
        private String releaseDate;
        private String imageUrl;
        /**
         * Both numbers are plain text and are not parsed to integers here.
         */
        private String productNo;
        private String informationNo;

        public String getTitle() {
            return title;
        }

        public String getProName() {
            return proName;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getInformationNo() {
            return informationNo;
        }
    }
}
