/*
 * Holds the category list reply: a status and ContentBean entries, each pairing a display name
 * with a product number; only getters, nothing checked.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * The video categories (video/type/list); the class room shows the first four.
 */
public class VideoTypeBean {
    private int status;
    /**
     * Returned as the list itself, in reply order.
     */
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String proName;
        private String productNo;

        public String getProName() {
            return proName;
        }

        public String getProductNo() {
            return productNo;
        }
    }
}
