package com.midenor.lltg.http.api;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * All callbacks default to no-ops so subclasses override only the events they need.
 */
public abstract class WebSocketCallback {

    /**
     * 連接成功回调
     *
     * @param webSocket 连接
     */
    public void onOpen(WebSocket webSocket, Response response) {
    }

    /**
     * 收到String消息回调
     *
     * @param webSocket 连接
     * @param text      收到的String消息
     */
    public void onMessageText(WebSocket webSocket, String text) {

    }

    /**
     * 收到byte[]消息回调
     *
     * @param webSocket 连接
     * @param bytes     收到的byte[]消息
     */
    public void onMessageBytes(WebSocket webSocket, ByteString bytes) {
    }

    /**
     * Called when the peer starts closing, before onClosed.
     */
    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    /**
     * 异常断开回调
     *
     * @param webSocket 连接
     * @param t         异常
     * @param response  服务端返回
     */
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    }

    /**
     * 正常断开回调
     *
     * @param webSocket 连接
     * @param code      代码
     * @param reason    断开原因
     */
    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

}
