// Stand-in for the app's API server: one parsed request (query string, JSON or form body, path captures, caller).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    /** The client key of the path prefix: food, ifood, record, one, gold, bingo, passport, columbus. */
    public final String key;
    /** The path after the key prefix, without a trailing slash. */
    public final String path;
    public final Map<String, String> query;
    /** The JSON body, or the fields of a url-encoded or multipart form as strings; empty when none. */
    public final JsonObject body;
    public final Map<String, String> vars = new HashMap<>();
    public final Headers headers;
    public final Store store;
    /** The server's base URL, e.g. http://127.0.0.1:8080. */
    public final String base;

    Req(String method, String key, String path, String rawQuery, Headers headers, byte[] raw, Store store, String base) {
        this.method = method;
        this.key = key;
        this.path = path;
        this.headers = headers;
        this.store = store;
        this.base = base;
        this.query = parseForm(rawQuery);
        this.body = parseBody(headers.getFirst("Content-Type"), raw);
    }

    /** A path capture, e.g. {code}. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A parameter from the query string, else from the top level of the body; null when absent or JSON null. */
    public String str(String name) {
        String v = query.get(name);
        if (v != null) return v;
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int num(String name, int def) {
        String v = str(name);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw Fail.bad("参数错误：" + name);
        }
    }

    /** A required decimal parameter. */
    public double dec(String name) {
        try {
            return Double.parseDouble(need(name).trim());
        } catch (NumberFormatException e) {
            throw Fail.bad("参数错误：" + name);
        }
    }

    public String need(String name) {
        String v = str(name);
        if (v == null || v.isEmpty()) throw Fail.bad("缺少参数：" + name);
        return v;
    }

    /** The body object under a key, e.g. food_card; empty when absent. */
    public JsonObject obj(String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public String token() {
        String t = headers.getFirst("token");
        if (t == null || t.isEmpty()) t = str("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The caller named by the token (header, query or body), else by the User-Key header; null for a guest. */
    public User user() {
        String t = token();
        if (t != null) return store.userForToken(t);
        String k = headers.getFirst("User-Key");
        return k == null || k.isEmpty() ? null : store.userByKey(k);
    }

    /** The caller; a guest gets 401. */
    public User needUser() {
        User u = user();
        if (u == null) throw Fail.unauthorized();
        return u;
    }

    /** A URL on this server, e.g. url("/qiniu/a.png"). */
    public String url(String path) {
        return base + path;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject parseBody(String type, byte[] raw) {
        JsonObject o = new JsonObject();
        if (raw.length == 0) return o;
        String text = new String(raw, StandardCharsets.UTF_8);
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/form-data")) {
            int b = t.indexOf("boundary=");
            if (b < 0) throw Fail.bad("表单格式错误");
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (!m.find()) continue;
                String v = part.substring(head + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                o.addProperty(m.group(1), v);
            }
            return o;
        }
        if (t.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }
        if (text.trim().isEmpty()) return o;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: falls through to the error below
        }
        throw Fail.bad("请求体不是 JSON 对象");
    }
}
