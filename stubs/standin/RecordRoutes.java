// Stand-in for the app's API server: the diet record (eatings, daily analysis) and the ingredient-list photo
// analysis (detection config, detections, their history) under the key record.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class RecordRoutes implements Routes {
    private static final List<Integer> TIME_TYPES = Arrays.asList(1, 2, 3, 6, 7, 8);

    @Override
    public void register(Router r) {
        r.get("record", "/api/v2/eatings", q -> {
            User u = q.needUser();
            String day = date(q.need("record_on"));
            List<JsonObject> data = new ArrayList<>();
            double protein = 0, fat = 0, carb = 0;
            for (JsonObject e : eatings(q.store, u, day)) {
                data.add(Json.pick(e, "id", "food_id", "time_type", "calory", "food_name", "unit_name", "amount", "code", "food_unit_id"));
                JsonObject f = Foods.byCode(q.store, Json.s(e, "code"));
                if (f == null) continue;
                double grams = Foods.grams(f, Json.d(e, "amount"), e.get("food_unit_id").getAsInt());
                protein += grams * orZero(Foods.value(f, "protein")) / 100;
                fat += grams * orZero(Foods.value(f, "fat")) / 100;
                carb += grams * orZero(Foods.value(f, "carbohydrate")) / 100;
            }
            double target = target(u);
            JsonObject dash = Json.obj("protein", dash(protein, target * 0.15 / 4), "fat", dash(fat, target * 0.25 / 9),
                    "carbohydrate", dash(carb, target * 0.6 / 4));
            return Json.obj("record_on", day, "data", Json.arr(data), "diet_photos", new JsonArray(), "nurti_dash_data", dash);
        });
        r.post("record", "/api/v2/eatings", q -> {
            User u = q.needUser();
            JsonObject e = Json.obj("id", q.store.nextId(), "user_key", u.key, "record_on", date(q.need("record_on")));
            fill(q, e);
            q.store.table("eatings").add(e);
            return Json.obj("eating", Json.pick(e, "id", "time_type", "calory", "food_name", "unit_name", "amount", "code", "food_unit_id"));
        });
        r.put("record", "/api/v2/eatings/{id}", q -> {
            JsonObject e = eating(q);
            fill(q, e);
            return Json.obj("eating", Json.pick(e, "id", "time_type", "calory", "food_name", "unit_name", "amount", "code", "food_unit_id"));
        });
        r.delete("record", "/api/v2/eatings/{id}", q -> {
            q.store.table("eatings").remove(eating(q));
            return Json.obj("success", true);
        });
        r.get("record", "/api/v3/analysis/daily", q -> {
            User u = q.needUser();
            double[] meals = new double[4];
            for (JsonObject e : eatings(q.store, u, date(q.need("record_date")))) {
                int t = e.get("time_type").getAsInt();
                meals[t <= 3 ? t - 1 : 3] += Json.d(e, "calory");
            }
            JsonArray items = new JsonArray();
            String[] names = {"早餐", "午餐", "晚餐", "加餐"};
            for (int i = 0; i < 4; i++) items.add(Json.obj("name", names[i], "value_1", Math.round(meals[i])));
            long total = Math.round(meals[0] + meals[1] + meals[2] + meals[3]);
            return Json.obj("success", true, "data", Json.obj("diets", Json.obj("items", items),
                    "calory_summary", Json.obj("budget", (long) target(u), "value", total), "activity_calory", 0));
        });
        r.get("record", "/api/v3/detection_config", q -> Json.obj("endpoint", q.base + "/record/api/v3/detections"));
        r.post("record", "/api/v3/detections", q -> {
            User u = q.needUser();
            String key = q.need("qiniu_key");
            byte[] data = q.store.files.get(key);
            if (data == null && !key.startsWith("seed/")) throw Fail.notFound("没有找到上传的图片");
            return Json.pick(analyse(q.store, u, key, data), "id", "thumb", "detect_success", "ingredients", "sugar", "tfas", "additives");
        });
        r.get("record", "/api/v3/detection_histories", q -> {
            User u = q.needUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : q.store.rows("detections")) {
                if (u.key.equals(Json.s(d, "user_key"))) l.add(0, Json.pick(d, "id", "thumb", "detect_success", "ingredients", "sugar", "tfas", "additives", "created_at"));
            }
            return Json.page(q, "data", l, "per", 10);
        });
        r.delete("record", "/api/v3/detection_mixtures/batch_delete", q -> {
            User u = q.needUser();
            String ids = q.str("ids");
            if (ids == null) for (java.util.Map.Entry<String, JsonElement> e : q.body.entrySet()) if (e.getValue().isJsonPrimitive()) ids = e.getValue().getAsString();
            if (ids == null || ids.isEmpty()) throw Fail.bad("缺少参数：ids");
            List<String> wanted = Arrays.asList(ids.split("\\s*,\\s*"));
            int n = 0;
            for (Iterator<JsonElement> it = q.store.table("detections").iterator(); it.hasNext(); ) {
                JsonObject d = it.next().getAsJsonObject();
                if (u.key.equals(Json.s(d, "user_key")) && wanted.contains(Json.s(d, "id"))) {
                    it.remove();
                    n++;
                }
            }
            return Json.obj("success", true, "deleted", n);
        });
        // The seed history names only its pictures: each is read as an upload of that picture would be.
        for (JsonObject d : r.store().rows("detections")) read(d, Json.s(d, "thumb").getBytes(StandardCharsets.UTF_8), true);
    }

    private static double orZero(double v) {
        return Double.isNaN(v) ? 0 : v;
    }

    private static JsonObject dash(double current, double max) {
        return Json.obj("current", Math.round(current * 10) / 10.0, "max", Math.round(max));
    }

    private static double target(User u) {
        double t = Json.d(u.profile, "target_calory");
        return t > 0 ? t : 1800;
    }

    private static String date(String s) {
        if (!s.matches("\\d{4}-\\d{2}-\\d{2}")) throw Fail.bad("日期格式应为 yyyy-MM-dd");
        return s;
    }

    private static List<JsonObject> eatings(Store s, User u, String day) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : s.rows("eatings")) if (u.key.equals(Json.s(e, "user_key")) && day.equals(Json.s(e, "record_on"))) l.add(e);
        return l;
    }

    private static JsonObject eating(Req q) {
        User u = q.needUser();
        JsonObject e = q.store.find("eatings", "id", q.var("id"));
        if (e == null || !u.key.equals(Json.s(e, "user_key"))) throw Fail.notFound("没有这条饮食记录");
        return e;
    }

    /** Sets the food, amount (in the unit), unit and meal of an eating from the request and works out its calories. */
    private static void fill(Req q, JsonObject e) {
        JsonObject f = Foods.needCode(q.store, q.need("code"));
        int timeType = q.num("time_type", 0);
        if (!TIME_TYPES.contains(timeType)) throw Fail.bad("餐次错误");
        double amount = q.dec("amount");
        if (amount <= 0) throw Fail.bad("数量必须大于0");
        int unitId = q.num("food_unit_id", 0);
        JsonObject unit = Foods.unit(f, unitId);
        e.addProperty("food_id", f.get("id").getAsInt());
        e.addProperty("code", Json.s(f, "code"));
        e.addProperty("food_name", Json.s(f, "name"));
        e.addProperty("time_type", timeType);
        e.addProperty("amount", amount);
        e.addProperty("food_unit_id", unit == null ? 0 : unitId);
        e.addProperty("unit_name", unit == null ? "克" : Json.s(unit, "unit"));
        e.addProperty("calory", Math.round(Foods.calory(f, amount, unitId) * 10) / 10.0);
    }

    /**
     * Analyses an uploaded ingredient-list photo (photo null: a seed picture named by the key) and stores the result
     * in the user's history. Only a picture (JPEG, PNG, GIF) holds a list to read: any other file is a failed
     * detection without ingredients.
     */
    static JsonObject analyse(Store s, User u, String key, byte[] photo) {
        JsonObject d = Json.obj("id", s.nextId(), "user_key", u.key, "thumb", "@/qiniu/" + key, "created_at", Times.now());
        read(d, photo == null ? key.getBytes(StandardCharsets.UTF_8) : photo, photo == null || !Images.extension(photo).equals("bin"));
        s.table("detections").add(d);
        return d;
    }

    /**
     * Reads a photo into a detection: the photo's bytes pick one of the seed ingredient lists (the stand-in reads no
     * text from pictures), whose ingredients are sorted against the seed dictionary into added sugar, trans fats and
     * additives.
     */
    private static void read(JsonObject d, byte[] photo, boolean picture) {
        JsonObject seed = Store.seed("detection_dictionary").getAsJsonObject();
        JsonArray samples = seed.getAsJsonArray("samples");
        String text = picture ? samples.get(Math.floorMod(Arrays.hashCode(photo), samples.size())).getAsString() : "";
        List<String> parts = Arrays.asList(text.split("[、，,]"));
        d.addProperty("ingredients", text);
        d.addProperty("detect_success", !text.isEmpty());
        for (String kind : new String[]{"sugar", "tfas", "additives"}) {
            JsonArray content = new JsonArray();
            int count = 0;
            for (JsonObject group : Json.list(seed.getAsJsonArray(kind))) {
                JsonArray names = new JsonArray();
                for (JsonElement n : group.getAsJsonArray("names")) if (parts.contains(n.getAsString())) names.add(n);
                if (names.size() == 0) continue;
                count += names.size();
                content.add(Json.obj("names", names, "desc", group.get("desc")));
            }
            d.add(kind, Json.obj("count", count, "content", content));
        }
    }
}
