package com.midenor.lltg.bean;

import java.util.List;

/**
 * Ad list (api/v2/admanage/list): one entry per banner picture, in display order.
 */
public class AdBean {
    /**
     * No setters: Gson fills the fields, and content stays null when the reply lacks it.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
