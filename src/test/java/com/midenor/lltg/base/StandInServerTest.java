package com.midenor.lltg.base;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.base.api.ApiService;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.bean.StatusBean;
import com.midenor.lltg.bean.UserInfoBean;
import com.midenor.lltg.bean.VideoTypeBean;
import com.midenor.lltg.http.api.WebSocketCallback;
import com.midenor.lltg.http.impl.OkHttpClientImpl;
import com.midenor.lltg.utils.GsonUtils;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Response;
import okhttp3.WebSocket;
import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each host the app names answers the app's own client, through the JVM settings alone. */
public class StandInServerTest extends AppTestCase {

    private final ApiService api = RetrofitClient.getApiService();

    private static Object reply(Observable<?> call) {
        return call.blockingFirst();
    }

    /** The status of an untyped reply, read as the screens read it. */
    private static int status(Object reply) {
        return GsonUtils.fromJson3(GsonUtils.toJson2(reply), ErrBean.class).getStatus();
    }

    private LoginBean login(String password) {
        return (LoginBean) reply(api.login(PHONE, password, "password", "client_tg", "CLIENT_SECRET", "app", "app",
                "username", null));
    }

    @Test
    public void loginGivesTokensThatUserInfoAccepts_wrongPasswordIsRefused() {
        LoginBean tokens = login(PASSWORD);
        assertNotNull(tokens.getRefresh_token());
        UserInfoBean info = (UserInfoBean) reply(api.getUserInfo(tokens.getAccess_token()));
        assertEquals(PHONE, info.getContent().getMobileNumber());

        assertNull(login("wrong-password").getAccess_token());
        assertEquals(-2, ((ErrBean) reply(api.getUserInfo("not-a-token"))).getStatus());
    }

    @Test
    public void serviceAndApiHostsAnswer_purchaseCheckHoldsUntilATestRecordsOne() {
        StatusBean version = (StatusBean) reply(api.checkAppVersion("tg", "3.3.0", "Android", "0001", "PDT"));
        assertEquals(1, version.getStatus()); // the app's version is the newest
        assertTrue(((VideoTypeBean) reply(api.getVideoTypes())).getContent().size() >= 4);

        String token = login(PASSWORD).getAccess_token();
        Observable<Object> check = api.validateProductInfo("PD20170830ZK001", PHONE, token, "", "", "WK0010001");
        assertEquals(300, status(reply(check)));
        StandIn.recordPurchase(PHONE, "PD20170830ZK001");
        assertEquals(0, status(reply(check)));
    }

    @Test
    public void chatRelaysATextToTheRoomsOtherClient() throws Exception {
        String url = "wss://live.example/chatroom?accessToken=" + login(PASSWORD).getAccess_token();
        final CountDownLatch open = new CountDownLatch(2);
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        OkHttpClientImpl sender = new OkHttpClientImpl();
        OkHttpClientImpl other = new OkHttpClientImpl();
        sender.request(Collections.<String, Object>singletonMap("url", url), new WebSocketCallback() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }
        });
        other.request(Collections.<String, Object>singletonMap("url", url), new WebSocketCallback() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }

            @Override
            public void onMessageText(WebSocket webSocket, String text) {
                received.add(text);
            }
        });
        assertTrue(open.await(10, TimeUnit.SECONDS));
        sender.send("hello room");
        String text = received.poll(10, TimeUnit.SECONDS);
        assertTrue(text, text.contains("\"msgType\":\"chat\"") && text.contains("hello room"));
        sender.close();
        other.close();
    }
}
