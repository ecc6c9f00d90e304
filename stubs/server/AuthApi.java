// Stand-in of the app's backend: OAuth (cas.auth-provider.example:9443) and versions (service...:8443).
package server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class AuthApi {
    private final Store store;

    AuthApi(Store store) {
        this.store = store;
    }

    /** cas.auth-provider.example; null when the path is not served. */
    MockResponse oauth(Req r) {
        if (r.path.equals("/oauth/token")) return J.json(token(r));
        if (r.path.equals("/oauth/check_token")) return J.json(checkToken(r.get("token")));
        return null;
    }

    /** service.auth-provider.example; null when the path is not served. */
    MockResponse service(Req r) {
        if (r.path.equals("/versionManager/getTGJFVersionList")) return J.json(version(r));
        return null;
    }

    /** An OAuth error; the app's converter hands any status other than 0/200 to the caller as an ErrBean. */
    private static JsonObject oauthError(String error, String description) {
        return J.obj("status", 401, "error", error, "error_description", description, "msg", description);
    }

    private JsonObject token(Req r) {
        JsonObject client = store.client(r.get("client_id"));
        if (client == null || !J.str(client, "secret").equals(r.get("client_secret"))) {
            return oauthError("invalid_client", "Bad client credentials");
        }
        String grant = r.get("grant_type");
        Store.Token t;
        if (grant.equals("password")) {
            Store.User u = store.login(r.get("username"), r.get("password"));
            // Answered without tokens: the app reads a login reply with no access_token as a wrong name or password.
            if (u == null) return J.obj("status", 0, "error", "invalid_grant", "error_description", "Bad credentials");
            t = store.issue(u, r.get("client_id"));
        } else if (grant.equals("refresh_token")) {
            t = store.refresh(r.get("refresh_token"), r.get("client_id"));
            if (t == null) return oauthError("invalid_grant", "Invalid refresh token: " + r.get("refresh_token"));
        } else {
            return J.obj("status", 400, "error", "unsupported_grant_type",
                    "error_description", "Unsupported grant type: " + grant, "msg", "Unsupported grant type: " + grant);
        }
        return J.obj("status", 0, "access_token", t.access, "token_type", "bearer", "refresh_token", t.refresh,
                "expires_in", (t.accessExpires - System.currentTimeMillis()) / 1000, "scope", J.str(client, "scope"));
    }

    private JsonObject checkToken(String access) {
        Store.Token t = store.token(access);
        if (t == null) return oauthError("invalid_token", "Token was not recognised or has expired");
        JsonObject client = store.client(t.clientId);
        return J.obj("status", 0, "active", true, "user_name", t.phone, "client_id", t.clientId,
                "scope", java.util.Collections.singletonList(client == null ? "" : J.str(client, "scope")),
                "exp", t.accessExpires / 1000, "msg", "success", "content", J.obj("msg", "token有效"));
    }

    private JsonObject version(Req r) {
        JsonObject v = store.version;
        if (!J.str(v, "appCode").equals(r.get("appCode")) || !J.str(v, "platform").equalsIgnoreCase(r.get("platform"))) {
            return J.fail(2, "未找到该应用的版本信息");
        }
        if (compareVersions(r.get("versionNum"), J.str(v, "versionName")) >= 0) {
            return J.fail(1, "当前已是最新版本");
        }
        JsonObject reply = J.ok(J.obj("url", store.setting("apkBaseUrl") + J.str(v, "apk"),
                "appName", J.str(v, "appName"), "versionName", J.str(v, "versionName"),
                "description", J.str(v, "description"), "isForceUpdate", J.str(v, "isForceUpdate")));
        reply.addProperty("msg", "发现新版本");
        return reply;
    }

    /** Compares dotted version names number by number ("3.10.0" after "3.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
