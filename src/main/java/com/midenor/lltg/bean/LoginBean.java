package com.midenor.lltg.bean;

/**
 * OAuth token reply (login and token refresh).
 */
public class LoginBean {
    /**
     * The snake_case names must stay, because fields are matched to reply keys by name.
     */
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
