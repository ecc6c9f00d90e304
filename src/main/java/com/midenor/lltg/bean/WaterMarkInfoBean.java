package com.midenor.lltg.bean;

/**
 * The user's watermark for issue pages (api/v3/weekly/pic/info).
 */
public class WaterMarkInfoBean {
    private int status;
    /**
     * Kept untyped; its toString() is the watermark text.
     */
    private Object content;

    public int getStatus() {
        return status;
    }

    /**
     * Callers take toString() of this; a missing content gives no text.
     */
    public Object getContent() {
        return content;
    }
}
