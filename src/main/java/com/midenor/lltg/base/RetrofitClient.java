/*
 * Lazily builds one Retrofit-backed ApiService and hands it out through getApiService. The
 * constructor sets up an OkHttp client with 5-second read and write timeouts, a logging
 * interceptor, a request interceptor and connection retry. It then binds that client to Retrofit
 * along with the base URL, the JSON converter factory and the RxJava2 call adapter. If anything in
 * that setup throws, the exception is swallowed and apiService stays null.
 */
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

public class RetrofitClient {

    /**
     * Null if the constructor's setup threw, since the exception is caught without rethrowing.
     */
    private ApiService apiService;

    private static RetrofitClient instance;

    private RetrofitClient() {

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();//构造Builder
            builder.readTimeout(5, TimeUnit.SECONDS);//设置超时时间
            builder.writeTimeout(5, TimeUnit.SECONDS);//设置超时时间

            //添加日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.info(getClass().getName(), message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);
            // This call overrides the BODY level set just above, so the logger receives nothing
            // until the level is changed.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);

            //添加拦截器
            builder.addInterceptor(new com.midenor.lltg.base.interceptor.RequestInterceptor());

            // Lets OkHttp retry a request on a connection failure, on top of the timeouts above.
            builder.retryOnConnectionFailure(true);

            // The base URL only applies to relative endpoint paths; ApiService paths built from
            // absolute prefixes replace it.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())//构造Client
                    .baseUrl(UrlConstants.NEW_APP_URL)//设置请求地址
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        } catch (Exception e) {
        }
    }

    /**
     * The lock is taken only while instance is null, and the second check inside it stops two
     * threads that both saw null from each building a client.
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

    /**
     * Returns null when construction failed, so callers get a NullPointerException only when they
     * use the result.
     */
    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Each request is rebuilt with a "Connection: close" header before it is logged and
            // sent.
            Request request = chain.request().newBuilder().addHeader("Connection","close")
                    .build();

            LogUtils.info(getClass().getName(), request.toString());

            RequestBody body = request.body();
            // Only form bodies have their fields logged, pair by pair, using the encoded names and
            // values.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); i++) {
                    LogUtils.info(formBody.encodedName(i) , formBody.encodedValue(i));
                }
            }
            Response response = chain.proceed(request);
            response.body().contentType();
            // string() reads the whole response body into memory, after which that body cannot be
            // read again.
            String content = response.body().string();
            LogUtils.info(getClass().getName(), content);

            return chain.proceed(request);
        }
    }
}
