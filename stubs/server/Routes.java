// Stand-in of the app's backend: routes each request by Host and path.
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Routes extends Dispatcher {
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Store store;
    private final AppApi app;
    private final AuthApi auth;
    private final ChatRoom chat = new ChatRoom();

    Routes(Store store) {
        this.store = store;
        this.app = new AppApi(store);
        this.auth = new AuthApi(store);
    }

    @Override
    public MockResponse dispatch(RecordedRequest raw) {
        Req r = new Req(raw);
        MockResponse response;
        try {
            response = route(r);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            response = J.json(J.fail(-1, "服务器错误: " + e));
            response.setResponseCode(500);
        }
        if (response == null) {
            response = J.json(J.fail(404, "no such endpoint: " + r.host + r.path)).setResponseCode(404);
        }
        if (!r.path.equals("/standin/ping")) System.out.println(r.method + " " + r.host + r.path + " -> " + response.getStatus());
        return response;
    }

    private MockResponse route(Req r) throws IOException {
        if (r.path.equals("/standin/ping")) return J.text(200, "text/plain", "stand-in backend");
        switch (r.host) {
            case "api.stockapp.example":
                if (r.path.startsWith("/standin/")) return control(r);
                if (store.refusal != 0) return J.json(J.fail(store.refusal, "服务繁忙，请稍后再试"));
                return store.down ? J.text(503, "text/plain", "service unavailable") : app.handle(r);
            case "cas.auth-provider.example":
                return auth.oauth(r);
            case "service.auth-provider.example":
                return auth.service(r);
            case "live.example":
                return r.path.equals("/chatroom") ? chatroom(r) : null;
            case "resource.stockapp.example":
                return r.path.startsWith("/pic/") ? file(new File(store.dir, "img"), r, "image/png") : null;
            case "newapp.stockapp.example":
                if (store.down) return J.text(503, "text/plain", "service unavailable");
                return r.path.startsWith("/apk/") ? file(new File(store.dir, "apk"), r,
                        "application/vnd.android.package-archive") : null;
            case "www.stockapp.example":
                return webPage(r);
            default:
                return null;
        }
    }

    private MockResponse chatroom(Req r) {
        Store.User u = store.userOf(r.get("accessToken"));
        if (u == null) return J.json(J.fail(-2, "登录已失效，请重新登录")).setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(chat.join(u));
    }

    /** A file of that folder by the path's last segment; a Range header gives that part (206). */
    private static MockResponse file(File folder, Req r, String type) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        File f = new File(folder, name);
        if (!FILE_NAME.matcher(name).matches() || !f.isFile()) return null;
        byte[] bytes = Files.readAllBytes(f.toPath());
        String range = r.raw.getHeader("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        if (start >= bytes.length || start > end) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
        }
        return new MockResponse().setResponseCode(206).setHeader("Content-Type", type)
                .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                .setBody(new Buffer().write(bytes, (int) start, (int) (end - start + 1)));
    }

    /** Test controls; the app never calls them. */
    private MockResponse control(Req r) {
        if (!r.method.equals("POST")) return null;
        if (r.path.equals("/standin/reset")) {
            store.reset();
            chat.closeAll(1001, "reset");
            System.out.println("Stand-in state reset by a test");
            return J.json(J.ok(J.obj("msg", "reset")));
        }
        if (r.path.equals("/standin/live")) {
            store.setLive(r.getInt("liveStatus", 0), r.getInt("isChatOpen", 0));
            System.out.println("Live room set by a test: " + store.live.get("liveStatus") + ", chat " + store.live.get("isChatOpen"));
            return J.json(J.ok(J.obj("liveStatus", store.live.get("liveStatus"), "isChatOpen", store.live.get("isChatOpen"))));
        }
        if (r.path.equals("/standin/chat")) {
            if (!r.get("reason").isEmpty()) {
                chat.closeAll(r.getInt("code", 1000), r.get("reason"));
                System.out.println("Chat room closed by a test: " + r.get("reason"));
            }
            return J.json(J.ok(J.obj("members", chat.size())));
        }
        if (r.path.equals("/standin/down")) {
            store.down = r.get("down").equals("true");
            store.refusal = r.getInt("refusal", 0);
            System.out.println("App API " + (store.down ? "down" : "up again") + " (set by a test)");
            return J.json(J.ok(J.obj("down", store.down)));
        }
        if (r.path.equals("/standin/version")) {
            String apk = r.get("apk");
            if (!apk.isEmpty() && (!FILE_NAME.matcher(apk).matches() || !new File(new File(store.dir, "apk"), apk).isFile())) {
                return J.json(J.fail(-1, "no such apk: " + apk));
            }
            store.publishVersion(r.get("versionName"), r.get("description"), r.get("isForceUpdate"), apk);
            System.out.println("Version published by a test: " + store.version);
            return J.json(J.ok(store.version));
        }
        if (r.path.equals("/standin/purchase")) {
            String phone = r.get("user"), productNo = r.get("productNo");
            if (store.user(phone) == null) return J.json(J.fail(-1, "no such user: " + phone));
            if (store.product(productNo) == null) return J.json(J.fail(-1, "no such product: " + productNo));
            Store.Purchase p = store.recordPurchase(phone, productNo,
                    r.getInt("days", Integer.parseInt(store.setting("purchaseDays"))),
                    !r.get("contractSigned").equals("false"));
            System.out.println("Purchase recorded by a test: " + phone + " bought " + productNo + " (order " + p.orderNum + ")");
            return J.json(J.ok(J.obj("orderNum", p.orderNum, "user", phone, "productNo", productNo,
                    "ends", p.ends, "contractSigned", p.contractSigned)));
        }
        if (r.path.equals("/standin/refund")) {
            Store.Purchase p = store.orderByNum(r.get("orderNum"));
            int step = r.getInt("step", 0);
            if (p == null) return J.json(J.fail(-1, "no such order: " + r.get("orderNum")));
            if (step < 0 || step > 2) return J.json(J.fail(-1, "no such refund step: " + step));
            store.setRefundStep(p, step);
            System.out.println("Refund recorded by a test: order " + p.orderNum + " at step " + step);
            return J.json(J.ok(J.obj("orderNum", p.orderNum, "step", step)));
        }
        return null;
    }

    // ---- www.stockapp.example: the pages the app's replies link to ----

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String productName(String productNo) {
        JsonObject p = store.product(productNo);
        return p == null ? productNo : J.str(p, "proName");
    }

    private MockResponse webPage(Req r) {
        switch (r.path) {
            case "/yunsign/contract": {
                Store.Purchase p = store.orderByNum(r.get("orderNum"));
                if (p == null) return J.text(404, "text/html", html("订单不存在", ""));
                return J.text(200, "text/html", html("电子合同签署", "<p>订单号：" + esc(p.orderNum) + "</p><p>产品："
                        + esc(productName(p.productNo)) + "</p><p>状态：" + (p.contractSigned ? "已签署" : "待签署")
                        + "</p><p><a href=\"/yunsign/sign?orderNum=" + esc(p.orderNum) + "\">签署合同</a></p>"));
            }
            case "/yunsign/sign": {
                Store.Purchase p = store.orderByNum(r.get("orderNum"));
                if (p == null) return J.text(404, "text/html", html("订单不存在", ""));
                store.signContract(p);
                return J.text(200, "text/html", html("签署成功", "<p>订单 " + esc(p.orderNum) + " 的合同已签署。</p>"
                        + "<script>prompt(\"js://hook?action=closeWeb&msg=签署成功\");</script>"));
            }
            case "/buy/renew":
            case "/buy/change": {
                StringBuilder list = new StringBuilder("<ul>");
                for (JsonObject p : store.weeklyProducts) {
                    list.append("<li>").append(esc(J.str(p, "proName"))).append(" ￥").append(esc(J.str(p, "price")))
                            .append("</li>");
                }
                String title = r.path.equals("/buy/renew") ? "续费：" + productName(r.get("packageCode")) : "变更套餐";
                return J.text(200, "text/html", html(title, list.append("</ul>").toString()));
            }
            case "/refund": {
                Store.User u = store.userOf(r.get("accessToken"));
                if (u == null) return J.text(401, "text/html", html("登录已失效", ""));
                StringBuilder list = new StringBuilder("<ul>");
                for (Store.Purchase p : store.purchasesOf(u.phone)) {
                    list.append("<li>").append(esc(p.orderNum)).append(" ").append(esc(productName(p.productNo)))
                            .append("</li>");
                }
                return J.text(200, "text/html", html("退款确认", list.append("</ul>").toString()
                        + "<script>function done(){prompt(\"js://hook?action=closeWeb&msg=已确认\");}</script>"));
            }
            default:
                return null;
        }
    }
}
