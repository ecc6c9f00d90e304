package com.midenor.lltg.bean;

/**
 * The time-limited ad (api/v2/admanage/one/limit): its picture and whether to show it.
 */
public class AdBeanLimit {
    /**
     * Only the JSON parser fills these fields, since none has a setter. An absent status stays 0.
     */
    private int status;
    /**
     * Null if the reply has no content object, so check it before reading open.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String image;
        /**
         * 1 shows the ad dialog; any other value leaves it hidden.
         */
        private int open;

        public String getImage() {
            return image;
        }

        public int getOpen() {
            return open;
        }
    }
}
