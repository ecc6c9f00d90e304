package com.midenor.lltg.bean;

/**
 * The next step of a renewal or package change (purchaseJudge/myBuyStep).
 */
public class MyBuyStepBean {
    /**
     * No status is mapped. A missing content object gives null.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Text: "-3", "-2" and "3" show pageMsg; anything else opens pageUrl.
         */
        private String pageStatus;
        private String pageMsg;
        private String pageUrl;

        /**
         * Text, so compare it with equals rather than as a number.
         */
        public String getPageStatus() {
            return pageStatus;
        }

        public String getPageMsg() {
            return pageMsg;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
