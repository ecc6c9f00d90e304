/*
 * Holds one page of a news product's items: content gives the page number, an image server base
 * and the InfoBean rows. Only InfoBean is Serializable; the content and the wrapper are not.
 */
package com.midenor.lltg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a news product's items (information/queryInfoPageList).
 */
public class NewsInfoListBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Page number as sent in the reply; 0 if the key is absent.
         */
        private int page;
        private String imgServerBaseUrl;
        private List<InfoBean> infoList;

        public int getPage() {
            return page;
        }

        public String getImgServerBaseUrl() {
            return imgServerBaseUrl;
        }

        public List<InfoBean> getInfoList() {
            return infoList;
        }

        public static class InfoBean implements Serializable {
            private String title;
            private String releaseDate;
            /**
             * Kept apart from imgServerBaseUrl; nothing in this class joins the two.
             */
            private String imageUrl;
            private String informationNo;

            public String getTitle() {
                return title;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getInformationNo() {
                return informationNo;
            }
        }
    }
}
