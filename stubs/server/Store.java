// Stand-in of the app's backend: its catalogue (data.json) and what it keeps in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final class User {
        final String phone;
        String password;
        final String showName;
        final int verifyStatus;
        final String testValue;
        final int refundStep;
        String registrationId = "";
        String pushTag = "";

        User(String phone, String password, String showName, int verifyStatus, String testValue, int refundStep) {
            this.phone = phone;
            this.password = password;
            this.showName = showName;
            this.verifyStatus = verifyStatus;
            this.testValue = testValue;
            this.refundStep = refundStep;
        }
    }

    static final class Token {
        final String access;
        final String refresh;
        final String phone;
        final String clientId;
        final long accessExpires;
        final long refreshExpires;

        Token(String access, String refresh, String phone, String clientId, long accessExpires, long refreshExpires) {
            this.access = access;
            this.refresh = refresh;
            this.phone = phone;
            this.clientId = clientId;
            this.accessExpires = accessExpires;
            this.refreshExpires = refreshExpires;
        }
    }

    static final class Sms {
        final String flowId;
        final String phone;
        final String type;
        final String code;
        final long expires;
        boolean used;
        boolean checked;

        Sms(String flowId, String phone, String type, String code, long expires) {
            this.flowId = flowId;
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.expires = expires;
        }
    }

    static final class Purchase {
        final String phone;
        final String productNo;
        final String orderNum;
        final long ends;
        boolean contractSigned;
        /** 0 none; a refund asked on this order waits for the user's signature (1) or confirmation (2). */
        int refundStep;

        Purchase(String phone, String productNo, String orderNum, long ends, boolean contractSigned) {
            this.phone = phone;
            this.productNo = productNo;
            this.orderNum = orderNum;
            this.ends = ends;
            this.contractSigned = contractSigned;
        }
    }

    final File dir;
    private final JsonObject data;
    final JsonObject settings;
    final List<JsonObject> weeklyProducts;
    final List<JsonObject> issues;
    final List<JsonObject> newsProducts;
    final List<JsonObject> news;
    final List<JsonObject> videoTypes;
    final List<JsonObject> lecturers;
    final List<JsonObject> videos;
    final List<JsonObject> ads;
    final List<JsonObject> messages;
    /** data.json's live room, as a test may have changed it since the last reset. */
    volatile JsonObject live;
    /** The newest version; data.json's until a test publishes another. */
    volatile JsonObject version;
    final JsonObject riskNotice;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> byAccess = new HashMap<>();
    private final Map<String, Token> byRefresh = new HashMap<>();
    private final Map<String, Sms> sms = new LinkedHashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final Set<String> adsDismissed = new HashSet<>();
    private final Set<String> riskNoticesSigned = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();
    /** Set by a test: the app API is down (answers 503). */
    volatile boolean down;
    /** Set by a test: the app API refuses every request with this status (0: it answers). */
    volatile int refusal;

    Store(File dir) throws IOException {
        this.dir = dir;
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        weeklyProducts = list("weeklyProducts");
        issues = sortedByDate(list("issues"), "releaseDate");
        newsProducts = list("newsProducts");
        news = sortedByDate(list("news"), "releaseDate");
        videoTypes = list("videoTypes");
        lecturers = list("lecturers");
        videos = sortedByDate(list("videos"), "releaseDate");
        ads = list("ads");
        messages = sortedByDate(list("messages"), "msgTime");
        riskNotice = data.getAsJsonObject("riskNotice");
        reset();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return Collections.unmodifiableList(out);
    }

    /** Newest first. */
    private static List<JsonObject> sortedByDate(List<JsonObject> in, final String key) {
        List<JsonObject> out = new ArrayList<>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return J.str(b, key).compareTo(J.str(a, key));
            }
        });
        return Collections.unmodifiableList(out);
    }

    /** Back to what data.json holds: its users only, no tokens, codes, purchases or other records. */
    synchronized void reset() {
        users.clear();
        byAccess.clear();
        byRefresh.clear();
        sms.clear();
        purchases.clear();
        adsDismissed.clear();
        riskNoticesSigned.clear();
        feedback.clear();
        live = data.getAsJsonObject("live").deepCopy();
        down = false;
        refusal = 0;
        version = data.getAsJsonObject("version");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(J.str(u, "phone"), new User(J.str(u, "phone"), J.str(u, "password"), J.str(u, "showName"),
                    J.num(u, "verifyStatus", 0), J.str(u, "testValue"), J.num(u, "refundStep", 0)));
        }
    }

    /** The broadcaster going live, off air or to the programme list, and opening or closing the chat. */
    synchronized void setLive(int liveStatus, int isChatOpen) {
        JsonObject changed = live.deepCopy();
        changed.addProperty("liveStatus", liveStatus);
        changed.addProperty("isChatOpen", isChatOpen);
        live = changed;
    }

    // ---- catalogue look-ups ----

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (J.str(o, key).equals(value)) return o;
        return null;
    }

    /** A product of any kind (weekly, news, video type) by its number. */
    JsonObject product(String productNo) {
        JsonObject p = find(weeklyProducts, "productNo", productNo);
        if (p == null) p = find(newsProducts, "productNo", productNo);
        if (p == null) p = find(videoTypes, "productNo", productNo);
        return p;
    }

    String setting(String key) {
        return J.str(settings, key);
    }

    long settingSeconds(String key) {
        return settings.get(key).getAsLong();
    }

    String pic(String name) {
        return name == null || name.isEmpty() ? "" : setting("picBaseUrl") + name;
    }

    JsonObject client(String clientId) {
        for (JsonElement e : settings.getAsJsonArray("clients")) {
            if (J.str(e.getAsJsonObject(), "clientId").equals(clientId)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- users and tokens ----

    synchronized User user(String phone) {
        return users.get(phone);
    }

    synchronized User login(String phone, String password) {
        User u = users.get(phone);
        return u != null && u.password.equals(password) ? u : null;
    }

    synchronized User register(String phone, String password) {
        User u = new User(phone, password, maskPhone(phone), 0, "", 0);
        users.put(phone, u);
        return u;
    }

    static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    synchronized Token issue(User u, String clientId) {
        long now = System.currentTimeMillis();
        Token t = new Token(UUID.randomUUID().toString(), UUID.randomUUID().toString(), u.phone, clientId,
                now + settingSeconds("accessTokenSeconds") * 1000, now + settingSeconds("refreshTokenSeconds") * 1000);
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    /** A new access token for a live refresh token of that client (the older access tokens end), or null. */
    synchronized Token refresh(String refresh, String clientId) {
        Token old = byRefresh.get(refresh);
        long now = System.currentTimeMillis();
        if (old == null || old.refreshExpires < now || !old.clientId.equals(clientId)) return null;
        for (Iterator<Token> it = byAccess.values().iterator(); it.hasNext(); ) {
            if (it.next().refresh.equals(refresh)) it.remove();
        }
        Token t = new Token(UUID.randomUUID().toString(), refresh, old.phone, clientId,
                now + settingSeconds("accessTokenSeconds") * 1000, old.refreshExpires);
        byAccess.put(t.access, t);
        byRefresh.put(refresh, t);
        return t;
    }

    /** The token record of a live access token, or null (unknown or expired). */
    synchronized Token token(String access) {
        Token t = byAccess.get(access);
        return t != null && t.accessExpires >= System.currentTimeMillis() ? t : null;
    }

    /** The user of a live access token, or null. */
    synchronized User userOf(String access) {
        Token t = token(access);
        return t == null ? null : users.get(t.phone);
    }

    /**
     * A test publishes a newer version: its description (else data.json's), whether it is forced (else not) and
     * its APK in apk/ (else named as data.json names them).
     */
    synchronized void publishVersion(String versionName, String description, String isForceUpdate, String apk) {
        JsonObject v = version.deepCopy();
        v.addProperty("versionName", versionName);
        if (!description.isEmpty()) v.addProperty("description", description);
        v.addProperty("isForceUpdate", isForceUpdate.isEmpty() ? "false" : isForceUpdate);
        v.addProperty("apk", apk.isEmpty() ? "lltg-" + versionName + ".apk" : apk);
        version = v;
    }

    // ---- SMS codes ----

    synchronized Sms sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        Sms s = new Sms(UUID.randomUUID().toString().replace("-", ""), phone, type, code,
                System.currentTimeMillis() + settingSeconds("smsCodeSeconds") * 1000);
        sms.put(s.flowId, s);
        return s;
    }

    synchronized int smsCount(String phone) {
        int n = 0;
        for (Sms s : sms.values()) if (s.phone.equals(phone)) n++;
        return n;
    }

    /** The flow by id, or with an empty id the newest one sent to that phone; null when none. */
    synchronized Sms sms(String flowId, String phone) {
        if (!flowId.isEmpty()) return sms.get(flowId);
        Sms last = null;
        for (Sms s : sms.values()) if (s.phone.equals(phone)) last = s;
        return last;
    }

    /** Why the code does not pass for this flow, or null when it does; an empty code stands for one already checked. */
    synchronized String smsRefusal(Sms s, String code) {
        if (s == null) return "请先获取验证码";
        if (s.used) return "验证码已使用";
        if (s.expires < System.currentTimeMillis()) return "验证码已过期";
        if (code.isEmpty() ? !s.checked : !s.code.equals(code)) return "验证码错误";
        return null;
    }

    synchronized void checkSms(Sms s) {
        s.checked = true;
    }

    synchronized void useSms(Sms s) {
        s.used = true;
    }

    // ---- purchases (recorded only by a test's call to /standin/purchase) ----

    synchronized Purchase recordPurchase(String phone, String productNo, int days, boolean contractSigned) {
        String orderNum = "OD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", random.nextInt(10000));
        Purchase p = new Purchase(phone, productNo, orderNum, System.currentTimeMillis() + days * 86400000L, contractSigned);
        purchases.add(p);
        return p;
    }

    /** The user's purchases still running, oldest first. */
    synchronized List<Purchase> purchasesOf(String phone) {
        List<Purchase> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Purchase p : purchases) if (p.phone.equals(phone) && p.ends >= now) out.add(p);
        return out;
    }

    synchronized boolean hasPaid(String phone, String productNo) {
        for (Purchase p : purchasesOf(phone)) if (p.productNo.equals(productNo)) return true;
        return false;
    }

    /** How many users hold a running purchase of the product. */
    synchronized int subscribers(String productNo) {
        Set<String> phones = new HashSet<>();
        long now = System.currentTimeMillis();
        for (Purchase p : purchases) if (p.productNo.equals(productNo) && p.ends >= now) phones.add(p.phone);
        return phones.size();
    }

    synchronized Purchase order(String phone, String orderNum) {
        for (Purchase p : purchases) if (p.phone.equals(phone) && p.orderNum.equals(orderNum)) return p;
        return null;
    }

    synchronized Purchase orderByNum(String orderNum) {
        for (Purchase p : purchases) if (p.orderNum.equals(orderNum)) return p;
        return null;
    }

    synchronized void signContract(Purchase p) {
        p.contractSigned = true;
    }

    synchronized void setRefundStep(Purchase p, int step) {
        p.refundStep = step;
    }

    // ---- other records ----

    synchronized boolean adDismissed(String phone, String module) {
        return adsDismissed.contains(phone + "|" + module);
    }

    synchronized void dismissAd(String phone, String module) {
        adsDismissed.add(phone + "|" + module);
    }

    synchronized boolean riskNoticeSigned(String phone, String proType, String proNo, int noticeId) {
        return riskNoticesSigned.contains(phone + "|" + proType + "|" + proNo + "|" + noticeId);
    }

    synchronized void signRiskNotice(String phone, String proType, String proNo, int noticeId) {
        riskNoticesSigned.add(phone + "|" + proType + "|" + proNo + "|" + noticeId);
    }

    synchronized void bindPush(User u, String registrationId, String tag) {
        if (!registrationId.isEmpty()) u.registrationId = registrationId;
        if (!tag.isEmpty()) u.pushTag = tag;
    }

    synchronized int addFeedback(String userName, String text) {
        feedback.add(userName + ": " + text);
        return feedback.size();
    }

    static JsonArray strings(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }
}
