package com.midenor.lltg.base;

import com.midenor.lltg.base.api.ApiService;
import com.midenor.lltg.base.api.UrlConstants;
import com.midenor.lltg.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Process-wide holder of the single ApiService built on NEW_APP_URL.
 */
public class RetrofitClient {

    private ApiService apiService;

    private static RetrofitClient instance;

    private RetrofitClient() {

        // Any failure here is swallowed. apiService then stays null, and the instance is still
        // cached, so getApiService keeps returning null without a retry.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();//构造Builder
            builder.b(5, TimeUnit.SECONDS);//设置超时时间
            builder.c(5, TimeUnit.SECONDS);//设置超时时间

            //添加日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String s) {
                    LogUtils.info(getClass().getName(), s);
                }
            }).a(HttpLoggingInterceptor.Level.BODY);
            // This replaces the BODY level set just above, so the NONE level is the one in effect.
            loggingInterceptor.a(HttpLoggingInterceptor.Level.NONE);
            builder.a(loggingInterceptor);

            //添加拦截器
            builder.a(new com.midenor.lltg.base.interceptor.RequestInterceptor());

            builder.c(true);

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.c())//构造Client
                    .baseUrl(UrlConstants.NEW_APP_URL)//设置请求地址
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        } catch (Exception e) {
        }
    }

    /**
     * Lazily builds the client on first use. The second null check inside the lock stops two
     * threads from both building one.
     */
    private static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.a().f().b("Connection","close")
                    .d();

            LogUtils.info(getClass().getName(), request);

            RequestBody body = request.d();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.a(); i++) {
                    LogUtils.info(formBody.a(i) , formBody.c(i));
                }
            }
            Response response = chain.a(request);
            response.h().contentType();
            String content = response.h().string();
            LogUtils.info(getClass().getName(), content);

            return chain.a(request);
        }
    }
}
