/*
 * Holds the address prefixes that RetrofitClient and ApiService join with endpoint suffixes.
 */
package com.midenor.lltg.base.api;

/**
 * 接口地址
 */
public class UrlConstants {

    /**
     * Used as Retrofit's base URL, which Retrofit only accepts when it ends with "/".
     */
    public static final String NEW_APP_URL = "http://newapp.stockapp.example/";

    /**
     * Prefix for most ApiService endpoints; each suffix is appended as is.
     */
    public static final String API_BASE_URL = "https://api.stockapp.example/tg-app/";

    public static final String OAUTH_URL = "https://cas.auth-provider.example:9443/oauth/";

    public static final String YUNFANG_URL = "https://api.stockapp.example/";

    public static
    final String RESOURCE_PIC_URL = "http://resource.stockapp.example/pic/";

    public static
    final String SERVICE_URL = "https://service.auth-provider.example:8443/";

    public static
    final String WEBSOCKET_URL = "wss://www.stockapp.example/";

}
