// Stand-in for the app's API server: the seed foods and the shapes the app reads them in (list item, detail,
// brief, units, lights).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Foods {
    /** Nutrient rows [code, 名称, 单位]; rows 0..21 are the sort types with index 2..23. */
    static final JsonArray NUTRIENTS = Store.seed("nutrients").getAsJsonArray();
    static final int SORTABLE = 22;
    private static final String REFERENCE = "mifan";

    private Foods() {
    }

    static List<JsonObject> all(Store s) {
        return s.rows("foods");
    }

    static JsonObject byCode(Store s, String code) {
        return s.find("foods", "code", code);
    }

    static JsonObject byId(Store s, String id) {
        return s.find("foods", "id", id);
    }

    static JsonObject needCode(Store s, String code) {
        JsonObject f = byCode(s, code);
        if (f == null) throw Fail.notFound("没有找到这个食物");
        return f;
    }

    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e9) return String.valueOf((long) v);
        return String.valueOf(Math.round(v * 100) / 100.0);
    }

    /** A nutrient per 100 g (calory included); NaN when the seed has no value. */
    static double value(JsonObject f, String code) {
        if (code.equals("calory")) return Json.d(f, "calory");
        if (code.equals("gi")) return f.has("gi") ? Json.d(f, "gi") : Double.NaN;
        JsonObject n = f.getAsJsonObject("n");
        return n.has(code) ? Json.d(n, code) : Double.NaN;
    }

    static boolean liquid(JsonObject f) {
        return f.has("liquid") && f.get("liquid").getAsBoolean();
    }

    static String thumb(JsonObject f) {
        return "@/qiniu/seed/food/" + Json.s(f, "code") + ".png";
    }

    static String weightUnit(JsonObject f) {
        return liquid(f) ? "毫升" : "克";
    }

    /** The units as [{amount, unit, weight, unit_id, eat_weight}]; unit_id is food id * 10 + position. */
    static List<JsonObject> units(JsonObject f) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = f.getAsJsonArray("units");
        int id = f.get("id").getAsInt();
        for (int i = 0; a != null && i < a.size(); i++) {
            JsonArray u = a.get(i).getAsJsonArray();
            double weight = u.get(2).getAsDouble();
            double eat = u.size() > 3 ? u.get(3).getAsDouble() : weight;
            l.add(Json.obj("amount", num(u.get(0).getAsDouble()), "unit", u.get(1).getAsString(), "weight", num(weight),
                    "unit_id", String.valueOf(id * 10 + i + 1), "eat_weight", num(eat)));
        }
        return l;
    }

    /** One of the food's units by its id, or null. */
    static JsonObject unit(JsonObject f, int unitId) {
        for (JsonObject u : units(f)) if (Json.s(u, "unit_id").equals(String.valueOf(unitId))) return u;
        return null;
    }

    /** A food list item (search, category list). */
    static JsonObject item(JsonObject f) {
        JsonObject o = Json.obj("id", f.get("id"), "code", f.get("code"), "name", f.get("name"), "thumb_image_url", thumb(f),
                "calory", num(Json.d(f, "calory")), "weight", "100", "is_liquid", liquid(f), "health_light", f.get("light"));
        for (int i = 1; i < SORTABLE; i++) {
            String c = NUTRIENTS.get(i).getAsJsonArray().get(0).getAsString();
            double v = value(f, c);
            o.addProperty(c, Double.isNaN(v) ? "" : num(v));
        }
        return o;
    }

    static String level(double v, double low, double high) {
        return v <= low ? "低" : v <= high ? "中" : "高";
    }

    /** Glycemic load per 100 g: GI × carbohydrate / 100; NaN without a GI. */
    static double gl(JsonObject f) {
        double gi = value(f, "gi"), carb = value(f, "carbohydrate");
        return Double.isNaN(gi) ? Double.NaN : gi * (Double.isNaN(carb) ? 0 : carb) / 100;
    }

    /** Levels of the main nutrients per 100 g. */
    static JsonObject lights(JsonObject f) {
        JsonObject o = Json.obj("calory", level(Json.d(f, "calory"), 100, 300));
        o.addProperty("protein", level(orZero(value(f, "protein")), 5, 15));
        o.addProperty("fat", level(orZero(value(f, "fat")), 3, 20));
        o.addProperty("carbohydrate", level(orZero(value(f, "carbohydrate")), 10, 40));
        o.addProperty("fiber_dietary", level(orZero(value(f, "fiber_dietary")), 1.5, 3));
        double gi = value(f, "gi"), gl = gl(f);
        o.addProperty("gi", Double.isNaN(gi) ? "" : level(gi, 55, 70));
        o.addProperty("gl", Double.isNaN(gl) ? "" : level(gl, 10, 20));
        return o;
    }

    private static double orZero(double v) {
        return Double.isNaN(v) ? 0 : v;
    }

    static String appraise(JsonObject f) {
        switch (f.get("light").getAsInt()) {
            case 1:
                return "营养密度较高，推荐食用";
            case 2:
                return "热量或碳水适中，注意控制份量";
            default:
                return "热量、脂肪或钠偏高，尽量少吃";
        }
    }

    /** The detail: FoodInfo (mode_show) and FoodDetail (v2) read the same object. */
    static JsonObject detail(Store s, JsonObject f) {
        JsonObject o = item(f);
        o.addProperty("large_image_url", "@/qiniu/seed/food/" + Json.s(f, "code") + "-large.png");
        o.addProperty("recipe_type", Json.s(f, "recipe_type") == null ? "" : Json.s(f, "recipe_type"));
        o.addProperty("recipe", f.has("recipe_type"));
        o.addProperty("uploader", "");
        o.addProperty("appraise", appraise(f));
        double gi = value(f, "gi"), gl = gl(f);
        o.addProperty("gi", Double.isNaN(gi) ? "" : num(gi));
        o.addProperty("gl", Double.isNaN(gl) ? "" : num(gl));
        o.add("lights", lights(f));
        JsonObject ing = new JsonObject();
        for (JsonElement e : NUTRIENTS) {
            String c = e.getAsJsonArray().get(0).getAsString();
            double v = value(f, c);
            ing.addProperty(c, Double.isNaN(v) ? "--" : num(v));
        }
        o.add("ingredient", ing);
        o.add("units", Json.arr(units(f)));
        o.add("compare", compare(s, f));
        int comments = 0;
        for (JsonObject c : s.rows("food_comments")) if (Json.s(f, "code").equals(Json.s(c, "code"))) comments++;
        o.addProperty("comments_ct", comments);
        return o;
    }

    /** "1个苹果 ≈ 0.5碗米饭": the food's first unit against the reference food's first unit, by calories. */
    static JsonElement compare(Store s, JsonObject f) {
        JsonObject ref = byCode(s, REFERENCE);
        List<JsonObject> mine = units(f);
        if (ref == null || ref == f || mine.isEmpty() || units(ref).isEmpty()) return null;
        JsonObject u0 = mine.get(0), u1 = units(ref).get(0);
        double kcal0 = Json.d(u0, "eat_weight") * Json.d(f, "calory") / 100;
        double kcal1 = Json.d(u1, "eat_weight") * Json.d(ref, "calory") / 100;
        return Json.obj("target_name", ref.get("name"), "target_image_url", thumb(ref), "amount0", Json.s(u0, "amount"),
                "unit0", Json.s(u0, "unit"), "amount1", num(Math.round(kcal0 / kcal1 * 10) / 10.0), "unit1", Json.s(u1, "unit"));
    }

    /** CompareInfo: type, name, large image and the nutrients that have values. */
    static JsonObject brief(JsonObject f) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : NUTRIENTS) {
            JsonArray n = e.getAsJsonArray();
            double v = value(f, n.get(0).getAsString());
            if (!Double.isNaN(v)) rows.add(Json.obj("name", n.get(1), "value", num(v), "unit", n.get(2), "remark", ""));
        }
        return Json.obj("code", f.get("code"), "type", type(f), "name", f.get("name"),
                "large_image_url", "@/qiniu/seed/food/" + Json.s(f, "code") + "-large.png", "nutrition", rows);
    }

    static String type(JsonObject f) {
        return f.has("type") ? Json.s(f, "type") : "food";
    }

    static List<String> tags(JsonObject f) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("tags")) l.add(e.getAsString());
        return l;
    }

    static boolean inCategory(JsonObject f, JsonObject category) {
        for (JsonElement e : f.getAsJsonArray("cats")) if (e.getAsInt() == category.get("id").getAsInt()) return true;
        return tags(f).contains(Json.s(category, "name"));
    }

    /** Calories of an amount of a food in one of its units. */
    static double calory(JsonObject f, double amount, int unitId) {
        return grams(f, amount, unitId) * Json.d(f, "calory") / 100;
    }

    /** Edible grams of an amount of a food in one of its units (grams when the unit id is unknown). */
    static double grams(JsonObject f, double amount, int unitId) {
        JsonObject u = unit(f, unitId);
        return amount * (u == null ? 1 : Json.d(u, "eat_weight"));
    }
}
