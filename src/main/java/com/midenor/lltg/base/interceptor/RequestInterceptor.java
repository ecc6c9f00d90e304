/*
 * Passes each request on through the OkHttp chain unchanged and returns the response it gets back.
 */
package com.midenor.lltg.base.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求拦截器：请求原样发出
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
