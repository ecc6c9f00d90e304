// Stand-in of the app's backend: the app API at https://api.stockapp.example/tg-app/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class AppApi {
    private static final String PREFIX = "/tg-app/";
    private final Store store;

    AppApi(Store store) {
        this.store = store;
    }

    /** null when the path is not served. */
    MockResponse handle(Req r) {
        if (!r.path.startsWith(PREFIX)) return null;
        String p = r.path.substring(PREFIX.length());
        if (p.startsWith("resource/externalInterface/getmagazinelistbypage")) return J.json(magazineIssues(r, p));
        JsonObject reply = route(p, r);
        return reply == null ? null : J.json(reply);
    }

    private JsonObject route(String p, Req r) {
        switch (p) {
            case "product/queryNewestUpdates": return newestUpdates(r.getInt("topNum", 5));
            case "api/v3/weekly/getTopList": return topWeekly(r.getInt("size", 3));
            case "api/v3/info/getTopList": return topInfo(r);
            case "api/v3/live/bill": return homeLiveBill();
            case "video/list": return videoList(r);
            case "video/detail": return videoDetail(r);
            case "video/type/list": return videoTypes();
            case "weekly/newest/introduction": return weeklyIntroduction(r.get("productNo"));
            case "weekly/newest/list": return newestWeekly();
            case "weekly/title/list": return weeklyTitles(r);
            case "weekly/type/list": return weeklyTypes();
            case "weekly/detail/info":
            case "api/v3/weekly/detail/info": return weeklyDetail(r);
            case "api/v3/weekly/pic/info": return watermark(r);
            case "api/v3/search/weekly/getList": return J.ok(J.obj("weeklyList", searchWeekly(r)));
            case "api/v3/search/info/getList": return J.ok(J.obj("informationList", searchInfo(r)));
            case "api/v3/search/video/getList": return J.ok(J.obj("videoList", searchVideo(r)));
            case "api/v3/search/all/getList": return J.ok(J.obj("informationList", searchInfo(r),
                    "videoList", searchVideo(r), "tgWeeklyList", searchWeekly(r)));
            case "resource/externalInterface/getmagazine": return magazine(r);
            case "product/queryInfoProductList": return infoProducts(r.get("infoType"));
            case "information/queryInfoPageList": return infoPage(r);
            case "product/getInfoValidate": return validateProduct(r);
            case "information/queryBaseInfo": return infoDetail(r.get("informationNo"));
            case "api/v2/live/bill": return liveBill();
            case "api/v2/live/info": return liveInfo(r);
            case "lecture/list": return lecturerList();
            case "lecture/info": return lecturerInfo(r.get("lecturerNo"));
            case "feedback/addFeedback": return feedback(r);
            case "api/v2/admanage/list": return adList(r.get("moduleBelong"));
            case "api/v2/admanage/one/limit": return adLimit(r);
            case "api/v2/admanage/one/disopen": return adDisopen(r);
            case "sms/send/code": return sendSms(r);
            case "sms/check/code": return checkSms(r);
            case "member/register": return register(r);
            case "member/updatePassword": return updatePassword(r);
            case "member/login/info": return userInfo(r);
            case "msgpush/member/sync": return pushSync(r);
            case "api/v3/msgpush/member/bind": return pushBind(r);
            case "api/v3/msgpush/list/page": return messages(r);
            case "api/v1/risknotice/query/status": return riskNoticeStatus(r);
            case "api/v1/risknotice/save": return riskNoticeSave(r);
            case "purchaseJudge/myBuyStep": return buyStep(r);
            case "yunsign/signContract": return signContract(r);
            case "api/v1/refund/queryRefundStep": return refundStep(r);
            default: return null;
        }
    }

    // ---- tokens ----

    private static JsonObject expired() {
        return J.fail(-2, "登录已失效，请重新登录");
    }

    /** The user of the request's accessToken, or null when it is empty, unknown or expired. */
    private Store.User user(Req r) {
        return store.userOf(r.get("accessToken"));
    }

    private static boolean hasToken(Req r) {
        return !r.get("accessToken").isEmpty();
    }

    // ---- item shapes ----

    private JsonObject weeklyItem(JsonObject issue) {
        JsonObject product = store.product(J.str(issue, "productNo"));
        String date = J.str(issue, "releaseDate");
        return J.obj("weeklyNo", J.str(issue, "weeklyNo"), "productNo", J.str(issue, "productNo"),
                "proName", product == null ? "" : J.str(product, "proName"), "title", J.str(issue, "title"),
                "releaseDate", date, "releaseDateStr", date.replace('-', '.'),
                "imgUrl", product == null ? "" : store.pic(J.str(product, "cover")));
    }

    private JsonObject infoItem(JsonObject n) {
        JsonObject product = store.product(J.str(n, "productNo"));
        return J.obj("informationNo", J.str(n, "informationNo"), "productNo", J.str(n, "productNo"),
                "proName", product == null ? "" : J.str(product, "proName"), "title", J.str(n, "title"),
                "releaseDate", J.str(n, "releaseDate"), "imageUrl", store.pic(J.str(n, "image")));
    }

    private JsonObject lecturerItem(JsonObject l) {
        return J.obj("lecturerNo", J.str(l, "lecturerNo"), "lecturerName", J.str(l, "lecturerName"),
                "lecturerImg", store.pic(J.str(l, "lecturerImg")), "lecturerDesc", J.str(l, "lecturerDesc"),
                "lecturerTags", Store.strings(l, "lecturerTags"));
    }

    private JsonObject lecturer(String no) {
        return Store.find(store.lecturers, "lecturerNo", no);
    }

    private JsonObject videoItem(JsonObject v) {
        JsonObject type = store.product(J.str(v, "productNo"));
        JsonObject l = lecturer(J.str(v, "lecturerNo"));
        return J.obj("videoNo", J.str(v, "videoNo"), "productNo", J.str(v, "productNo"), "name", J.str(v, "name"),
                "proName", type == null ? "" : J.str(type, "proName"),
                "proImg", type == null ? "" : store.pic(J.str(type, "image")),
                "lecturerNo", J.str(v, "lecturerNo"), "lecturerName", l == null ? "" : J.str(l, "lecturerName"),
                "lecturerImg", l == null ? "" : store.pic(J.str(l, "lecturerImg")),
                "thumbnailUrl", store.pic(J.str(v, "thumbnail")), "releaseDate", J.str(v, "releaseDate"));
    }

    // ---- home ----

    private JsonObject newestUpdates(int topNum) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : store.issues) items.add(withType(weeklyItem(i), "weekly"));
        for (JsonObject n : store.news) items.add(withType(infoItem(n), "info"));
        java.util.Collections.sort(items, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return J.str(b, "releaseDate").compareTo(J.str(a, "releaseDate"));
            }
        });
        return J.ok(J.obj("newestList", J.page(items, 1, topNum)));
    }

    private static JsonObject withType(JsonObject o, String type) {
        o.addProperty("type", type);
        return o;
    }

    private JsonObject topWeekly(int size) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : J.page(store.issues, 1, size)) items.add(weeklyItem(i));
        return J.ok(J.obj("weeklyList", items));
    }

    private JsonObject topInfo(Req r) {
        int pageNum = r.getInt("pageNum", 1), pageSize = r.getInt("pageSize", 10);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : J.page(store.news, pageNum, pageSize)) items.add(infoItem(n));
        // Image URLs are absolute, so the base the app puts before them is empty.
        return J.ok(J.obj("imgServerBaseUrl", "", "newestList", items, "page", Math.max(pageNum, 1),
                "total", store.news.size()));
    }

    // ---- live ----

    private JsonObject liveLecturer() {
        return lecturer(J.str(store.live, "lecturerNo"));
    }

    private JsonObject homeLiveBill() {
        JsonObject live = store.live;
        int status = J.num(live, "liveStatus", 0);
        List<JsonObject> programmes = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("programmes")) {
            JsonObject p = e.getAsJsonObject();
            programmes.add(J.obj("playTimeStr", J.str(p, "playTime"), "videoTitle", J.str(p, "videoTitle"),
                    "imgUrl", store.pic(J.str(p, "image"))));
        }
        JsonObject current = status == 1 ? J.obj("playTimeStr", J.str(live, "playTime"),
                "videoTitle", J.str(live, "videoTitle"), "imgUrl", store.pic(J.str(live, "image"))) : null;
        return J.ok(J.obj("isChatOpen", J.num(live, "isChatOpen", 0), "liveStatus", status,
                "lastLivePlay", current, "videoTitleList", programmes));
    }

    private JsonObject liveBill() {
        JsonObject live = store.live;
        JsonObject l = liveLecturer();
        return J.ok(J.obj("liveStatus", J.num(live, "liveStatus", 0), "videoTitle", J.str(live, "videoTitle"),
                "playTime", J.str(live, "playTime"), "lecturerName", l == null ? "" : J.str(l, "lecturerName"),
                "lecturerImg", l == null ? "" : store.pic(J.str(l, "lecturerImg"))));
    }

    private JsonObject liveInfo(Req r) {
        if (!hasToken(r)) return J.fail(-2, "请先登录");
        if (user(r) == null) return expired();
        JsonObject live = store.live;
        List<JsonObject> bill = new ArrayList<>();
        List<JsonObject> lecturers = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("programmes")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject l = lecturer(J.str(p, "lecturerNo"));
            bill.add(J.obj("playTime", J.str(p, "playTime"), "videoTitle", J.str(p, "videoTitle"),
                    "lecturerNo", J.str(p, "lecturerNo"), "lecturerName", l == null ? "" : J.str(l, "lecturerName"),
                    "imgUrl", store.pic(J.str(p, "image"))));
            if (l != null && !seen.contains(J.str(l, "lecturerNo"))) {
                seen.add(J.str(l, "lecturerNo"));
                lecturers.add(lecturerItem(l));
            }
        }
        JsonObject l = liveLecturer();
        return J.ok(J.obj("liveStatus", J.num(live, "liveStatus", 0), "isChatOpen", J.num(live, "isChatOpen", 0),
                "videoTitle", J.str(live, "videoTitle"), "playTime", J.str(live, "playTime"),
                "liveUrl", store.setting("liveBaseUrl") + J.str(live, "stream"),
                "lecturerName", l == null ? "" : J.str(l, "lecturerName"),
                "liveBill", bill, "lecturerList", lecturers));
    }

    // ---- lecturers and videos ----

    private JsonObject lecturerList() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : store.lecturers) items.add(lecturerItem(l));
        return J.ok(items);
    }

    private JsonObject lecturerInfo(String no) {
        JsonObject l = lecturer(no);
        return l == null ? J.fail(-1, "讲师不存在") : J.ok(lecturerItem(l));
    }

    private JsonObject videoTypes() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : store.videoTypes) {
            items.add(J.obj("productNo", J.str(t, "productNo"), "proName", J.str(t, "proName"),
                    "proImg", store.pic(J.str(t, "image"))));
        }
        return J.ok(items);
    }

    private List<JsonObject> videosMatching(String productNo, String lecturerNo, String word) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.videos) {
            if (!productNo.isEmpty() && !J.str(v, "productNo").equals(productNo)) continue;
            if (!lecturerNo.isEmpty() && !J.str(v, "lecturerNo").equals(lecturerNo)) continue;
            JsonObject item = videoItem(v);
            if (!J.matches(word, J.str(v, "name"), J.str(v, "videoDesc"), J.str(item, "lecturerName"),
                    J.str(item, "proName"))) continue;
            out.add(item);
        }
        return out;
    }

    private JsonObject videoList(Req r) {
        List<JsonObject> all = videosMatching(r.get("productNo"), r.get("lectureNo"), r.get("keyword"));
        return J.ok(J.page(all, r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
    }

    private JsonObject videoDetail(Req r) {
        Store.User u = user(r);
        if (hasToken(r) && u == null) return expired();
        JsonObject v = Store.find(store.videos, "videoNo", r.get("videoNo"));
        if (v == null) return J.fail(-1, "视频不存在");
        boolean paid = u != null && store.hasPaid(u.phone, J.str(v, "productNo"));
        JsonObject item = videoItem(v);
        JsonObject l = lecturer(J.str(v, "lecturerNo"));
        item.addProperty("videoDesc", J.str(v, "videoDesc"));
        item.addProperty("lecturerDesc", l == null ? "" : J.str(l, "lecturerDesc"));
        item.add("lecturerTags", l == null ? new JsonArray() : Store.strings(l, "lecturerTags"));
        List<JsonObject> episodes = new ArrayList<>();
        int n = 0;
        for (JsonElement e : v.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            // The stream address goes only to a user who bought the video's product.
            episodes.add(J.obj("diversityNum", String.valueOf(++n), "diversityName", J.str(ep, "name"),
                    "videoUrl", paid ? store.setting("videoBaseUrl") + J.str(ep, "file") : ""));
        }
        item.add("dataList", J.el(episodes));
        return J.ok(item);
    }

    // ---- weekly ----

    private JsonObject productItem(JsonObject p) {
        return J.obj("productNo", J.str(p, "productNo"), "proName", J.str(p, "proName"), "proType", J.str(p, "proType"),
                "proImg", store.pic(J.str(p, "cover")), "introduction", J.str(p, "introduction"),
                "proDesc", J.str(p, "introduction"), "price", J.str(p, "price"), "isValid", "1", "isOpen", "1");
    }

    private JsonObject weeklyTypes() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : store.weeklyProducts) items.add(productItem(p));
        return J.ok(J.obj("productList", items));
    }

    private List<JsonObject> issuesOf(String productNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.issues) if (J.str(i, "productNo").equals(productNo)) out.add(i);
        return out;
    }

    private JsonObject weeklyIntroduction(String productNo) {
        JsonObject p = Store.find(store.weeklyProducts, "productNo", productNo);
        if (p == null) return J.fail(-1, "产品不存在");
        List<JsonObject> issues = issuesOf(productNo);
        JsonObject newest = issues.isEmpty() ? null : issues.get(0);
        return J.ok(J.obj("weeklyNo", newest == null ? "" : J.str(newest, "weeklyNo"),
                "title", newest == null ? "" : J.str(newest, "title"),
                "releaseDate", newest == null ? "" : J.str(newest, "releaseDate"),
                "imageURL", store.pic(J.str(p, "cover")), "proName", J.str(p, "proName"),
                "useInfo", J.str(p, "useInfo"), "introduction", J.str(p, "introduction")));
    }

    /** The newest issue of each product, newest first. */
    private JsonObject newestWeekly() {
        List<JsonObject> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject i : store.issues) {
            if (seen.contains(J.str(i, "productNo"))) continue;
            seen.add(J.str(i, "productNo"));
            items.add(weeklyItem(i));
        }
        return J.ok(J.obj("msg", "success", "weeklyList", items));
    }

    private JsonObject weeklyTitles(Req r) {
        String productNo = r.get("productNo");
        if (Store.find(store.weeklyProducts, "productNo", productNo) == null) return J.fail(-1, "产品不存在");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : J.page(issuesOf(productNo), r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            items.add(weeklyItem(i));
        }
        return J.ok(J.obj("msg", "success", "weeklyList", items));
    }

    private JsonObject weeklyDetail(Req r) {
        if (!hasToken(r)) return J.fail(3, "请先登录");
        Store.User u = user(r);
        if (u == null) return expired();
        JsonObject issue = Store.find(store.issues, "weeklyNo", r.get("weeklyNo"));
        if (issue == null || !J.str(issue, "productNo").equals(r.get("productNo"))) return J.fail(-1, "期刊不存在");
        if (!store.hasPaid(u.phone, J.str(issue, "productNo"))) return unpaid();
        List<String> images = new ArrayList<>();
        for (JsonElement e : issue.getAsJsonArray("pages")) images.add(store.pic(e.getAsString()));
        JsonObject content = weeklyItem(issue);
        content.add("images", J.el(images));
        content.addProperty("msg", "success");
        return J.ok(content);
    }

    private JsonObject watermark(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        String masked = Store.maskPhone(u.phone);
        return J.ok(u.showName.equals(masked) ? masked : u.showName + " " + masked);
    }

    private JsonObject magazineProduct(Req r, String path) {
        String mId = r.get("mId");
        int slash = path.lastIndexOf('/');
        if (mId.isEmpty() && path.startsWith("resource/externalInterface/getmagazinelistbypage/")) {
            mId = path.substring(slash + 1);
        }
        try {
            int i = Integer.parseInt(mId);
            return i >= 1 && i <= store.weeklyProducts.size() ? store.weeklyProducts.get(i - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject magazine(Req r) {
        JsonObject p = magazineProduct(r, "");
        if (p == null) return J.fail(-1, "杂志不存在");
        List<JsonObject> issues = issuesOf(J.str(p, "productNo"));
        return J.obj("status", 0, "msg", "success", "type", J.str(p, "proName"), "imgPath", store.pic(J.str(p, "cover")),
                "title", J.str(p, "proName"), "subscribeNum", String.valueOf(store.subscribers(J.str(p, "productNo"))),
                "updataTime", issues.isEmpty() ? "" : J.str(issues.get(0), "releaseDate"),
                "description", J.str(p, "introduction"));
    }

    private JsonObject magazineIssues(Req r, String path) {
        JsonObject p = magazineProduct(r, path);
        if (p == null) return J.fail(-1, "杂志不存在");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : J.page(issuesOf(J.str(p, "productNo")), r.getInt("pageNo", 1), r.getInt("pageSize", 20))) {
            int id = Integer.parseInt(J.str(i, "weeklyNo").replaceAll("\\D", ""));
            items.add(J.obj("id", id, "weeklyTitle", J.str(i, "title"), "releaseDate", J.str(i, "releaseDate")));
        }
        return J.obj("status", 0, "msg", "success", "weeklyList", items);
    }

    // ---- news ----

    private JsonObject infoProducts(String infoType) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : store.newsProducts) {
            if (infoType.isEmpty() || J.str(p, "infoType").equals(infoType)) {
                items.add(J.obj("productNo", J.str(p, "productNo"), "proName", J.str(p, "proName"),
                        "infoType", J.str(p, "infoType")));
            }
        }
        return J.ok(J.obj("productList", items));
    }

    private JsonObject infoPage(Req r) {
        String productNo = r.get("productNo");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : store.news) if (J.str(n, "productNo").equals(productNo)) all.add(n);
        int pageNum = r.getInt("pageNum", 1), pageSize = r.getInt("pageSize", 10);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : J.page(all, pageNum, pageSize)) items.add(infoItem(n));
        return J.ok(J.obj("imgServerBaseUrl", "", "page", Math.max(pageNum, 1), "total", all.size(), "infoList", items));
    }

    private JsonObject infoDetail(String informationNo) {
        JsonObject n = Store.find(store.news, "informationNo", informationNo);
        if (n == null) return J.fail(-1, "资讯不存在");
        JsonObject item = infoItem(n);
        item.addProperty("text", J.str(n, "text"));
        return J.ok(item);
    }

    // ---- search: an empty word finds nothing ----

    private List<JsonObject> searchWeekly(Req r) {
        String word = r.get("word");
        List<JsonObject> all = new ArrayList<>();
        if (word.isEmpty()) return all;
        for (JsonObject i : store.issues) {
            JsonObject item = weeklyItem(i);
            if (J.matches(word, J.str(i, "title"), J.str(i, "summary"), J.str(item, "proName"))) all.add(item);
        }
        return J.page(all, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
    }

    private List<JsonObject> searchInfo(Req r) {
        String word = r.get("word");
        List<JsonObject> all = new ArrayList<>();
        if (word.isEmpty()) return all;
        for (JsonObject n : store.news) {
            JsonObject item = infoItem(n);
            if (J.matches(word, J.str(n, "title"), J.str(n, "text"), J.str(item, "proName"))) all.add(item);
        }
        return J.page(all, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
    }

    private List<JsonObject> searchVideo(Req r) {
        if (r.get("word").isEmpty()) return new ArrayList<>();
        return J.page(videosMatching("", "", r.get("word")), r.getInt("pageNum", 1), r.getInt("pageSize", 10));
    }

    // ---- purchase check ----

    private static JsonObject unpaid() {
        return J.fail(300, "您尚未购买该产品，购买后即可查看");
    }

    /** Paid only for a purchase recorded for this user and product; otherwise status 300. */
    private JsonObject validateProduct(Req r) {
        if (!hasToken(r)) return J.fail(3, "请先登录");
        Store.User u = user(r);
        if (u == null) return expired();
        String productNo = r.get("productNo");
        if (store.product(productNo) == null) return J.fail(-1, "产品不存在");
        String weeklyNo = r.get("weeklyNo"), infoNo = r.get("informationNo"), videoNo = r.get("videoNo");
        if (!weeklyNo.isEmpty() && Store.find(store.issues, "weeklyNo", weeklyNo) == null) return J.fail(-1, "期刊不存在");
        if (!infoNo.isEmpty() && Store.find(store.news, "informationNo", infoNo) == null) return J.fail(-1, "资讯不存在");
        if (!videoNo.isEmpty() && Store.find(store.videos, "videoNo", videoNo) == null) return J.fail(-1, "视频不存在");
        if (!store.hasPaid(u.phone, productNo)) return unpaid();
        JsonObject ok = J.ok(J.obj("msg", "验证通过", "productNo", productNo));
        ok.addProperty("msg", "验证通过");
        return ok;
    }

    // ---- ads ----

    private JsonObject adList(String module) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.ads) {
            if (J.str(a, "moduleBelong").equals(module) && J.str(a, "kind").equals("banner")) {
                items.add(J.obj("image", store.pic(J.str(a, "image")), "url", J.str(a, "url")));
            }
        }
        return J.ok(items);
    }

    private JsonObject popup(String module) {
        for (JsonObject a : store.ads) {
            if (J.str(a, "moduleBelong").equals(module) && J.str(a, "kind").equals("popup")) return a;
        }
        return null;
    }

    private JsonObject adLimit(Req r) {
        Store.User u = user(r);
        if (hasToken(r) && u == null) return expired();
        String module = r.get("moduleBelong");
        JsonObject a = popup(module);
        if (a == null) return J.ok(J.obj("image", "", "open", 0));
        boolean open = J.num(a, "open", 0) == 1 && (u == null || !store.adDismissed(u.phone, module));
        return J.ok(J.obj("image", store.pic(J.str(a, "image")), "open", open ? 1 : 0));
    }

    private JsonObject adDisopen(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        if (popup(r.get("moduleBelong")) == null) return J.fail(-1, "广告不存在");
        store.dismissAd(u.phone, r.get("moduleBelong"));
        return J.ok(J.obj("msg", "设置成功"));
    }

    // ---- account ----

    private static boolean validPhone(String phone) {
        return phone.matches("1[3-9][0-9]{9}");
    }

    private JsonObject sendSms(Req r) {
        String phone = r.get("mobileNumber"), type = r.get("type");
        if (!validPhone(phone)) return J.fail(-1, "手机号格式不正确");
        boolean known = store.user(phone) != null;
        if (type.equals("register") && known) return J.fail(-1, "该手机号已注册");
        if (!type.equals("register") && !known) return J.fail(-1, "该手机号未注册");
        Store.Sms s = store.sendSms(phone, type);
        long minutes = store.settingSeconds("smsCodeSeconds") / 60;
        // What the phone shows: the code goes to this server's output, never into the reply.
        System.out.println("SMS to " + phone + ": 验证码 " + s.code + "，" + minutes + "分钟内有效（flowId " + s.flowId + "）");
        System.out.flush();
        JsonObject reply = J.ok(J.obj("flowId", s.flowId, "appphonecode", J.obj("mobile", phone,
                "sendtimes", store.smsCount(phone), "limittime", store.settingSeconds("smsCodeSeconds"),
                "starttime", System.currentTimeMillis(), "validate", false)));
        reply.addProperty("msg", "验证码已发送");
        return reply;
    }

    private JsonObject checkSms(Req r) {
        Store.Sms s = store.sms(r.get("flowId"), "");
        String refusal = store.smsRefusal(s, r.get("smsCode"));
        if (refusal == null && !r.get("type").isEmpty() && !r.get("type").equals(s.type)) refusal = "验证码类型不符";
        if (refusal != null) return J.fail(-1, refusal);
        store.checkSms(s);
        JsonObject reply = J.ok(J.obj("flowId", s.flowId, "appphonecode", J.obj("mobile", s.phone, "validate", true)));
        reply.addProperty("msg", "验证成功");
        return reply;
    }

    /** The flow of that phone whose code is given, or the refusal. */
    private String smsFor(Req r, String phone, String type, Store.Sms[] out) {
        Store.Sms s = store.sms(r.get("flowId"), phone);
        String refusal = store.smsRefusal(s, r.get("smsCode"));
        if (refusal == null && (!s.phone.equals(phone) || s.type.equals("register") != type.equals("register"))) {
            refusal = "验证码与手机号不符";
        }
        out[0] = s;
        return refusal;
    }

    private JsonObject register(Req r) {
        String phone = r.get("mobileNumber"), password = r.get("password");
        if (!validPhone(phone)) return J.fail(-1, "手机号格式不正确");
        if (store.user(phone) != null) return J.fail(-1, "该手机号已注册");
        if (password.length() < 6) return J.fail(-1, "密码至少6位");
        Store.Sms[] s = new Store.Sms[1];
        String refusal = smsFor(r, phone, "register", s);
        if (refusal != null) return J.fail(-1, refusal);
        store.useSms(s[0]);
        store.register(phone, password);
        JsonObject reply = J.ok(J.obj("mobileNumber", phone));
        reply.addProperty("msg", "注册成功");
        return reply;
    }

    private JsonObject updatePassword(Req r) {
        String phone = r.get("mobileNumber"), password = r.get("password");
        Store.User u = store.user(phone);
        if (u == null) return J.fail(-1, "该手机号未注册");
        if (password.length() < 6) return J.fail(-1, "密码至少6位");
        Store.Sms[] s = new Store.Sms[1];
        String refusal = smsFor(r, phone, "forget", s);
        if (refusal != null) return J.fail(-1, refusal);
        store.useSms(s[0]);
        synchronized (store) {
            u.password = password;
        }
        JsonObject reply = J.ok(J.obj("mobileNumber", phone));
        reply.addProperty("msg", "密码修改成功");
        return reply;
    }

    private JsonObject userInfo(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        List<Store.Purchase> bought = store.purchasesOf(u.phone);
        int vip = 0;
        String unsigned = "";
        for (Store.Purchase p : bought) {
            JsonObject product = store.product(p.productNo);
            if (product != null) vip = Math.max(vip, Math.min(3, J.num(product, "vip", 1)));
            if (!p.contractSigned) unsigned = p.orderNum;
        }
        Store.Purchase last = bought.isEmpty() ? null : bought.get(bought.size() - 1);
        return J.ok(J.obj("showName", u.showName, "mobileNumber", u.phone, "verifyStatus", u.verifyStatus,
                "testValue", u.testValue, "vip", vip, "packageNo", last == null ? "" : last.productNo,
                "allEndTime", last == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(last.ends)),
                "yunsignOrderNum", unsigned));
    }

    // ---- push and messages ----

    private JsonObject pushSync(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        store.bindPush(u, r.get("registrationId"), r.get("tag"));
        return J.ok(J.obj("msg", "同步成功"));
    }

    private JsonObject pushBind(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        if (r.get("registrationId").isEmpty()) return J.fail(-1, "registrationId为空");
        store.bindPush(u, r.get("registrationId"), "");
        System.out.println("Push bound: " + u.phone + " -> " + r.get("registrationId"));
        return J.ok(J.obj("registrationId", r.get("registrationId"), "platform", r.get("platform")));
    }

    private JsonObject messages(Req r) {
        String tag = r.get("tag");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : store.messages) {
            boolean tagged = false;
            for (JsonElement t : Store.strings(m, "tags")) tagged |= t.getAsString().equals(tag);
            if (!tagged) continue;
            all.add(J.obj("id", J.num(m, "id", 0), "msgTime", J.str(m, "msgTime"), "msgContent", J.str(m, "msgContent"),
                    "msgUrl", store.setting("webBaseUrl") + "msg?cp=" + J.str(m, "productNo") + "&" + J.str(m, "kind")
                            + "=" + J.str(m, "itemNo")));
        }
        return J.ok(J.page(all, r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
    }

    private JsonObject feedback(Req r) {
        String text = r.get("feedbackContent");
        if (text.isEmpty()) return J.fail(-1, "反馈内容不能为空");
        int n = store.addFeedback(r.get("userName"), text);
        System.out.println("Feedback #" + n + " from " + r.get("userName") + ": " + text);
        return J.ok(J.obj("msg", "提交成功，感谢您的反馈", "feedbackNo", n));
    }

    // ---- risk notice, purchase steps, contract, refund ----

    private JsonObject riskNoticeStatus(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        int id = J.num(store.riskNotice, "noticeId", 0);
        boolean signed = store.riskNoticeSigned(u.phone, r.get("proType"), r.get("proNo"), id);
        return J.ok(J.obj("signStatus", signed ? 1 : 0, "noticeId", id, "title", J.str(store.riskNotice, "title"),
                "notice", J.str(store.riskNotice, "notice"), "noticeTip", J.str(store.riskNotice, "noticeTip")));
    }

    private JsonObject riskNoticeSave(Req r) {
        Store.User u = user(r);
        if (u == null) return J.obj("status", -2, "msg", "登录已失效，请重新登录", "error_code", "登录已失效，请重新登录");
        int id = J.num(store.riskNotice, "noticeId", 0);
        if (r.getInt("noticeId", -1) != id) {
            return J.obj("status", -1, "msg", "风险提示已更新，请重新阅读", "error_code", "风险提示已更新，请重新阅读");
        }
        store.signRiskNotice(u.phone, r.get("proType"), r.get("proNo"), id);
        return J.obj("status", 0, "msg", "success", "error_code", "",
                "content", J.obj("noticeId", id, "proNo", r.get("proNo"), "proInfoNo", r.get("proInfoNo")));
    }

    private JsonObject buyStep(Req r) {
        if (!hasToken(r)) return J.ok(J.obj("pageStatus", "-3", "pageMsg", "入参token为空", "pageUrl", ""));
        Store.User u = user(r);
        if (u == null) return expired();
        String way = r.get("orderWay"), packageNo = r.get("myPackageNo");
        String web = store.setting("webBaseUrl");
        if (way.equals("1")) {
            if (!store.hasPaid(u.phone, packageNo)) {
                return J.ok(J.obj("pageStatus", "-2", "pageMsg", "您尚未购买该套餐，无法续费", "pageUrl", ""));
            }
            return J.ok(J.obj("pageStatus", "1", "pageMsg", "", "pageUrl", web + "buy/renew"));
        }
        if (way.equals("2")) {
            if (store.purchasesOf(u.phone).isEmpty()) {
                return J.ok(J.obj("pageStatus", "-2", "pageMsg", "您尚未购买套餐，无法变更", "pageUrl", ""));
            }
            return J.ok(J.obj("pageStatus", "2", "pageMsg", "", "pageUrl", web + "buy/change"));
        }
        return J.ok(J.obj("pageStatus", "3", "pageMsg", "不支持的购买方式", "pageUrl", ""));
    }

    private JsonObject signContract(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        Store.Purchase p = store.order(u.phone, r.get("orderNum"));
        if (p == null) return J.fail(-1, "订单不存在");
        String url = store.setting("webBaseUrl") + "yunsign/contract?orderNum=" + p.orderNum;
        return J.ok(J.obj("url", url, "orderNum", p.orderNum));
    }

    /** The user's own step, else that of a refund requested on one of the user's orders. */
    private JsonObject refundStep(Req r) {
        Store.User u = user(r);
        if (u == null) return expired();
        int step = u.refundStep;
        for (Store.Purchase p : store.purchasesOf(u.phone)) if (step == 0) step = p.refundStep;
        return J.ok(J.obj("refundStep", step,
                "url", step == 0 ? "" : store.setting("webBaseUrl") + "refund"));
    }
}
