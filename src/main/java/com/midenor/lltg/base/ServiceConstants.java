package com.midenor.lltg.base;

/**
 * 获取服务必须参数
 */
public class ServiceConstants {
    /**
     * 重启WebSocket服务的广播
     */
    public final static String RESTART_SOCKET_ACTION = "BROADCAST_RESTART_WEBSOCKET_SERVICE";
    /**
     * service类名
     */
    public final static String SOCKET_SERVICE_CLASS = "com.midenor.lltg.base.SocketService";
    /**
     * 包名
     */
    public final static String PACKAGE_NAME = "com.midenor.lltg";
}
