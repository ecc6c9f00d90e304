package com.midenor.lltg.http.impl;

import android.util.Log;

import b.ab;
import b.ad;
import b.ah;
import b.ai;
import b.y;

import c.f;

import com.midenor.lltg.http.api.HttpClient;
import com.midenor.lltg.http.api.WebSocketCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpClientImpl implements HttpClient {
    private final String TAG = getClass().getName();
    private ah socket;

    @Override
    public void request(Map<String, Object> headers, WebSocketCallback listener) {
        // The target address is read from the "url" entry of headers; a missing entry passes null
        // on.
        String url = (String) headers.get("url");
        y client = new y.a_2()
                .b(0L, TimeUnit.MILLISECONDS)
                .c();

        // Each call builds a new client and socket; the socket field is set only once the
        // connection opens.
        client.a(new ab.a_2().a(url).d(), new ai() {
            @Override
            public void a(ah webSocket, ad response) {
                super.a(webSocket, response);
                // Kept so close and send act on the most recently opened connection.
                socket = webSocket;
                if (listener != null) {
                    listener.onOpen(webSocket, response);
                }
            }

            @Override
            public void a(ah webSocket, String text) {
                super.a(webSocket, text);
                if (listener != null) {
                    listener.onMessageText(webSocket, text);
                }

            }

            @Override
            public void a(ah webSocket, f bytes) {
                super.a(webSocket, bytes);
                if (listener != null) {
                    listener.onMessageBytes(webSocket, bytes);
                }
            }

            @Override
            public void a(ah webSocket, int code, String reason) {
                super.a(webSocket, code, reason);
                if (listener != null) {
                    listener.onClosing(webSocket, code, reason);
                }
            }

            @Override
            public void b(ah webSocket, int code, String reason) {
                super.b(webSocket, code, reason);
                if (listener != null) {
                    listener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void a(ah webSocket, Throwable t, ad response) {
                super.a(webSocket, t, response);
                if (listener != null) {
                    listener.onFailure(webSocket, t, response);
                }
            }
        });

        // 关闭线程池
        client.u().a().shutdown();
    }


    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void close() {
        if (socket != null) {
            // Closes with status 1000, the normal-closure code from the WebSocket standard, and no
            // reason.
            socket.a(1000, null);
        }
    }

    @Override
    public void send(Object message) {
        if (message == null) {
            Log.d(TAG, "data is null, can not send");
            return;
        }

        if (socket != null) {
            // Only strings are sent; any other type is logged and dropped, and nothing happens
            // before the socket opens.
            if (message instanceof String) {
                socket.a((String) message);
            } else {
                Log.d(TAG, "data type is not String or byte[], can not send");
            }

        }
    }


}
