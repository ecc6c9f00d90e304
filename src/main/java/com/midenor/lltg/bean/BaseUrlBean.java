package com.midenor.lltg.bean;

/**
 * The access-check reply read as a status plus the message held in content.
 */
public class BaseUrlBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * The message sits inside content here, not at the top level as in HomeInfoBean.
     */
    public static class ContentBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
