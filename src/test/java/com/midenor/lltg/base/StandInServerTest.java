package com.midenor.lltg.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandIn;

/**
 * The app's hosts reach the stand-in backend through the JVM settings alone (hosts file, trust store).
 * Plain okhttp and a plain Application for now; to become RetrofitClient.getApiService() (with the
 * manifest's Application) once the app's client compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerTest {
    private static final String API = "https://api.stockapp.example/tg-app/";
    private static final String OAUTH = "https://cas.auth-provider.example:9443/oauth/";
    private static final String PHONE = "13800000000";
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void startStandIn() {
        StandIn.ensureStarted();
    }

    private JsonObject post(String url, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    private JsonObject login(String password) throws IOException {
        return post(OAUTH + "token", "username", PHONE, "password", password, "grant_type", "password",
                "client_id", "client_tg", "client_secret", "CLIENT_SECRET", "scope", "app");
    }

    private static int status(JsonObject reply) {
        return reply.get("status").getAsInt();
    }

    @Test
    public void loginGivesTokensThatUserInfoAccepts_wrongPasswordIsRefused() throws IOException {
        JsonObject tokens = login("standin123");
        assertNotNull(tokens.get("refresh_token"));
        JsonObject info = post(API + "member/login/info", "accessToken", tokens.get("access_token").getAsString());
        assertEquals(0, status(info));
        assertEquals(PHONE, info.getAsJsonObject("content").get("mobileNumber").getAsString());

        JsonObject refused = login("wrong-password");
        assertNull(refused.get("access_token"));
        assertEquals("invalid_grant", refused.get("error").getAsString());
        assertEquals(-2, status(post(API + "member/login/info", "accessToken", "not-a-token")));
    }

    @Test
    public void serviceAndApiHostsAnswer_purchaseCheckHoldsUntilATestRecordsOne() throws IOException {
        JsonObject version = post("https://service.auth-provider.example:8443/versionManager/getTGJFVersionList",
                "appCode", "tg", "versionNum", "3.3.0", "platform", "Android", "place", "0001", "env", "PDT");
        assertEquals(0, status(version));
        assertTrue(version.getAsJsonObject("content").get("url").getAsString().endsWith(".apk"));
        assertTrue(post(API + "video/type/list").getAsJsonArray("content").size() >= 4);

        String token = login("standin123").get("access_token").getAsString();
        String[] check = {"productNo", "PD20170830ZK001", "userName", PHONE, "accessToken", token,
                "videoNo", "", "informationNo", "", "weeklyNo", "WK0010001"};
        try {
            assertEquals(300, status(post(API + "product/getInfoValidate", check)));
            StandIn.recordPurchase(PHONE, "PD20170830ZK001");
            assertEquals(0, status(post(API + "product/getInfoValidate", check)));
        } finally {
            StandIn.reset();
        }
    }

    @Test
    public void chatRelaysATextToTheRoomsOtherClient() throws Exception {
        String url = "wss://live.example/chatroom?accessToken=" + login("standin123").get("access_token").getAsString();
        final CountDownLatch open = new CountDownLatch(2);
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocket sender = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }
        });
        WebSocket other = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        });
        assertTrue(open.await(10, TimeUnit.SECONDS));
        sender.send("hello room");
        String text = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(text);
        JsonObject message = new JsonParser().parse(text).getAsJsonObject();
        assertEquals("chat", message.get("msgType").getAsString());
        assertEquals("hello room", message.get("content").getAsString());
        sender.close(1000, null);
        other.close(1000, null);
    }
}
