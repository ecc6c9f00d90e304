package com.midenor.lltg.bean;

/**
 * An OAuth-style error reply; "expired_accessToken" means the token has run out.
 */
public class ExpiredBean {
    /**
     * Compared as text. It is null when the reply has no error key.
     */
    private String error;

    public String getError() {
        return error;
    }
}
