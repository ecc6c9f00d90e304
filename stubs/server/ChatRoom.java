// Stand-in of the app's backend: the live chat room at wss://live.example/chatroom.
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Relays each text a client sends to the room's other clients as the JSON the app parses (msgType "chat"). */
final class ChatRoom {
    private final Map<WebSocket, Store.User> members = new ConcurrentHashMap<>();

    int size() {
        return members.size();
    }

    /** The server ends every connection of the room with that close code and reason. */
    void closeAll(int code, String reason) {
        for (WebSocket member : members.keySet()) {
            member.close(code, reason);
        }
    }

    /** The listener of one client's connection, opened with that user's token. */
    WebSocketListener join(final Store.User user) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                members.put(webSocket, user);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                String message = J.GSON.toJson(J.obj("msgType", "chat", "self", false,
                        "nickName", user.showName, "userName", user.showName, "content", text,
                        "time", new SimpleDateFormat("HH:mm").format(new Date())));
                for (WebSocket other : members.keySet()) {
                    if (other != webSocket) other.send(message);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                members.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                members.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                members.remove(webSocket);
            }
        };
    }
}
