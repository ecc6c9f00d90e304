package com.midenor.lltg.http.api;

import b.ad;
import b.ah;

import c.f;

/**
 * All callbacks default to no-ops so subclasses override only the events they need.
 */
public abstract class WebSocketCallback {

    /**
     * 連接成功回调
     *
     * @param webSocket 连接
     */
    public void onOpen(ah webSocket, ad response) {
    }

    /**
     * 收到String消息回调
     *
     * @param webSocket 连接
     * @param text      收到的String消息
     */
    public void onMessageText(ah webSocket, String text) {

    }

    /**
     * 收到byte[]消息回调
     *
     * @param webSocket 连接
     * @param bytes     收到的byte[]消息
     */
    public void onMessageBytes(ah webSocket, f bytes) {
    }

    /**
     * Called when the peer starts closing, before onClosed.
     */
    public void onClosing(ah webSocket, int code, String reason) {
    }

    /**
     * 异常断开回调
     *
     * @param webSocket 连接
     * @param t         异常
     * @param response  服务端返回
     */
    public void onFailure(ah webSocket, Throwable t, ad response) {
    }

    /**
     * 正常断开回调
     *
     * @param webSocket 连接
     * @param code      代码
     * @param reason    断开原因
     */
    public void onClosed(ah webSocket, int code, String reason) {
    }

}
