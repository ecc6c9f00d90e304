/*
 * Holds information search results: a status and msg, and content with the informationList of
 * SearchInfo rows. SearchInfo is also the row type of the combined search, so a change to its
 * fields changes both replies.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * Information search results (api/v3/search/info/getList).
 */
public class SearchInfoListBean {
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
        private List<SearchInfo> informationList;

        public List<SearchInfo> getInformationList() {
            return informationList;
        }
    }

    /**
     * Same fields as HomeInfoBean.HomeInfo, yet a separate type, so the two cannot be used in each
     * other's place.
     */
    public static class SearchInfo {
        private String title;
        private String proName;
        /**
         * The release date stays text; nothing here parses it.
         */
        private String releaseDate;
        private String imageUrl;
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
