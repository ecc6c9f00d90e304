package com.midenor.lltg.bean;

/**
 * The user's refund step (api/v1/refund/queryRefundStep).
 */
public class RefundStepBean {
    /**
     * An absent refundStep reads 0, which falls under the "others" case.
     */
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * 1 asks to sign, 2 asks to confirm the refund; others show the ad check.
         */
        private int refundStep;
        private String url;

        public int getRefundStep() {
            return refundStep;
        }

        public String getUrl() {
            return url;
        }
    }
}
