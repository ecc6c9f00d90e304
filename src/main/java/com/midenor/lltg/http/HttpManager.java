/*
 * Gives the app one shared entry point to a WebSocket connection. It creates the single HttpClient
 * on demand and forwards request, send, close and connect to it. request always makes sure a
 * client exists; the other calls do nothing until one does.
 */
package com.midenor.lltg.http;

import com.midenor.lltg.http.api.HttpClient;
import com.midenor.lltg.http.api.WebSocketCallback;
import com.midenor.lltg.http.impl.OkHttpClientImpl;

import java.util.Map;

public class HttpManager {

    private volatile static HttpManager instance;

    private HttpClient client;

    /**
     * Double-checked locking; the volatile field makes sure another thread never sees a partly
     * built instance.
     */
    public static HttpManager getInstance() {
        if(instance==null){
            synchronized (HttpManager.class){
                if(instance==null){
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public HttpClient getClient() {
        return ensureClient();
    }

    public HttpClient ensureClient(){
        if(client==null){
            client = new OkHttpClientImpl();
        }
        return client;
    }

    /**
     * 请求实现
     * @param headers
     * @param listener
     */
    public void request(Map<String, Object> headers, WebSocketCallback listener){
        // Every request reuses the same client, so each socket that opens replaces the one send
        // and close act on.
        client = ensureClient();
        client.request(headers,listener);
    }

    /**
     * 关闭连接
     */
    public void close() {
        if(client!=null){
            client.close();
        }
    }

    /**
     * 发送数据
     * @param data 数据
     */
    public void send(String data) {
        if(client!=null){
            client.send(data);
        }
    }

    public void connect() {
        if(client!=null){
            client.connect();
        }
    }
}
