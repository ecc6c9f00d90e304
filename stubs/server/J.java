// Stand-in of the app's backend: small helpers that build its JSON replies and pages of lists.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class J {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** An object from key/value pairs; values may be JsonElements, Strings, Numbers, Booleans or Lists. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(el(o));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    /** A success reply: status 0 with the content. */
    static JsonObject ok(Object content) {
        return obj("status", 0, "msg", "success", "content", content);
    }

    /** A refusal: the status and its message, at the top and in content.msg (the app reads both). */
    static JsonObject fail(int status, String msg) {
        return obj("status", status, "msg", msg, "content", obj("msg", msg));
    }

    static MockResponse json(JsonObject body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(GSON.toJson(body));
    }

    static MockResponse text(int code, String type, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", type + ";charset=UTF-8").setBody(body);
    }

    /** Page pageNum (from 1) of pageSize items; a size below 1 means 10. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize < 1) pageSize = 10;
        if (pageNum < 1) pageNum = 1;
        long from = (long) (pageNum - 1) * pageSize;
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    /** Whether any of the texts contains the word (case-insensitive); an empty word matches all. */
    static boolean matches(String word, String... texts) {
        if (word.isEmpty()) return true;
        String w = word.toLowerCase();
        for (String t : texts) if (t != null && t.toLowerCase().contains(w)) return true;
        return false;
    }
}
