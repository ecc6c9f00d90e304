package com.midenor.lltg.bean;

import java.util.List;

/**
 * An issue's page pictures (weekly/detail/info), read from the untyped detail or access-check reply.
 */
public class WeeklyDetailBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<String> images;
        /**
         * Unlike the other replies, the message sits inside content, not beside status.
         */
        private String msg;

        public List<String> getImages() {
            return images;
        }

        public String getMsg() {
            return msg;
        }
    }
}
