/*
 * Opens a WebSocket with OkHttp and passes each socket event on to a WebSocketCallback. The socket
 * is recorded only once it opens. send and close act on that recorded socket, so before onOpen
 * they have no effect.
 */
package com.midenor.lltg.http.impl;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import com.midenor.lltg.http.api.HttpClient;
import com.midenor.lltg.http.api.WebSocketCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpClientImpl implements HttpClient {
    private final String TAG = getClass().getName();
    /**
     * Volatile because onOpen writes it on an OkHttp thread, while send and close read it from the
     * caller's thread.
     */
    private volatile WebSocket socket;

    @Override
    public void request(Map<String, Object> headers, WebSocketCallback listener) {
        // The URL is taken from the "url" entry in headers; no other entry is read.
        String url = (String) headers.get("url");
        // A read timeout of 0 turns read timeouts off, so an idle socket is not dropped while it
        // waits for messages.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                .build();

        client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Until this runs, send and close find no socket and do nothing.
                socket = webSocket;
                if (listener != null) {
                    listener.onOpen(webSocket, response);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (listener != null) {
                    listener.onMessageText(webSocket, text);
                }

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                if (listener != null) {
                    listener.onMessageBytes(webSocket, bytes);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (listener != null) {
                    listener.onClosing(webSocket, code, reason);
                }
                // The peer's close is answered, which completes the close: onClosed follows
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (listener != null) {
                    listener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (listener != null) {
                    listener.onFailure(webSocket, t, response);
                }
            }
        });

        // 关闭线程池
        client.dispatcher().executorService().shutdown();
    }


    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    /**
     * Closes with status 1000, normal closure; the socket field is not cleared here.
     */
    @Override
    public void close() {
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    @Override
    public void send(Object message) {
        if (message == null) {
            Log.d(TAG, "data is null, can not send");
            return;
        }

        if (socket != null) {
            // Only String messages are sent; any other type is logged and dropped.
            if (message instanceof String) {
                socket.send((String) message);
            } else {
                Log.d(TAG, "data type is not String or byte[], can not send");
            }

        }
    }


}
