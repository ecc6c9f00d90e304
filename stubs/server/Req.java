// Stand-in of the app's backend: one request as the handlers read it (host, path, query and form fields).
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

final class Req {
    final String method;
    /** Host name without port, lower case. */
    final String host;
    /** Path without query; repeated slashes collapsed (the app sends "tg-app//member/register"). */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final RecordedRequest raw;

    Req(RecordedRequest raw) {
        this.raw = raw;
        this.method = raw.getMethod() == null ? "" : raw.getMethod();
        String h = raw.getHeader("Host");
        if (h == null) h = "";
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
        this.host = h.toLowerCase();
        String full = raw.getPath() == null ? "/" : raw.getPath();
        int q = full.indexOf('?');
        String p = q >= 0 ? full.substring(0, q) : full;
        this.path = p.replaceAll("/{2,}", "/");
        if (q >= 0) parseForm(full.substring(q + 1));
        String type = raw.getHeader("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(raw.getBody().readUtf8());
        }
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String v = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field's value, "" when absent. */
    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
