package com.midenor.lltg.bean;

/**
 * Reply to binding the push registration id to the user (api/v3/msgpush/member/bind).
 */
public class BindJPushBean {
    /**
     * The only key read from the reply. It reads 0 when absent.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
