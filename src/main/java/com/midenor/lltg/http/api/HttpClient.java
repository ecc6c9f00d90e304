/*
 * The connection calls HttpManager forwards to; OkHttpClientImpl is the WebSocket-backed
 * implementation.
 */
package com.midenor.lltg.http.api;

import java.util.Map;

public interface HttpClient {

    /**
     * 请求
     * @param headers
     * @param listener
     */
    void request(Map<String, Object> headers, WebSocketCallback listener);
    /**
     * 关闭连接
     */
    void close();

    void disconnect();

    void send(Object message);

    void connect();

}
