// Stand-in for the app's API server: small JSON helpers (building, paging, reading fields).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Json {
    private Json() {
    }

    /** An object from key/value pairs; values are JsonElements, Strings, Numbers, Booleans or null. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    public static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    public static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Adds page, total_pages and one page of the items under listKey (page counts from 1). */
    public static JsonObject page(JsonObject out, String listKey, List<? extends JsonElement> all, int page, int per) {
        if (per <= 0) per = 10;
        if (page <= 0) page = 1;
        int from = Math.min(all.size(), (page - 1) * per);
        out.addProperty("page", page);
        out.addProperty("total_pages", (all.size() + per - 1) / per);
        out.add(listKey, arr(all.subList(from, Math.min(all.size(), from + per))));
        return out;
    }

    /** Paging with the request's page and per-page params. */
    public static JsonObject page(Req q, String listKey, List<? extends JsonElement> all, String perName, int defPer) {
        return page(new JsonObject(), listKey, all, q.num("page", 1), q.num(perName, defPer));
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy holding only the named fields (those present). */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    /** Seed texts name files on this server as "@/qiniu/…": turns them into full URLs. */
    static JsonElement expand(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), expand(x.getValue(), base));
            return o;
        }
        return e;
    }
}
