package com.midenor.lltg.bean;

/**
 * Reply to signing a risk notice (api/v1/risknotice/save).
 */
public class SaveRiskNoticeBean {
    /**
     * An absent status reads 0.
     */
    private int status;
    /**
     * Text: it is shown as a toast message.
     */
    private String error_code;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the reply has no error_code key.
     */
    public String getError_code() {
        return error_code;
    }
}
