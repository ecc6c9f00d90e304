package com.midenor.lltg.bean;

/**
 * Reply to switching the ad off (api/v2/admanage/one/disopen); only the status is read.
 */
public class AdBeanOpen {
    /**
     * Only status is mapped. Other keys in the reply are ignored by the parser.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
