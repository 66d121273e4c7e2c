// Stand-in for the app's API server: food search, lists, categories, detail, barcode, compare, comments
// (key food), recipes, foods with units and favourite foods (key ifood), the recommendation lists (key one).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FoodRoutes implements Routes {
    @Override
    public void register(Router r) {
        r.get("food", "/fb/v1/search", this::search);
        r.get("food", "/fb/v1/foods/sort_types", q -> {
            JsonArray types = new JsonArray();
            for (int i = 0; i < Foods.SORTABLE; i++) {
                JsonArray n = Foods.NUTRIENTS.get(i).getAsJsonArray();
                types.add(Json.obj("code", n.get(0), "name", n.get(1), "index", i + 2));
            }
            return Json.obj("types", types);
        });
        r.get("food", "/fb/v1/foods", this::categoryFoods);
        r.get("food", "/fb/v1/categories/list", this::categories);
        r.get("food", "/fb/v1/categories", q -> {
            for (JsonObject g : q.store.rows("categories")) {
                if (!q.need("kind").equals(Json.s(g, "kind"))) continue;
                JsonArray cats = new JsonArray();
                for (JsonObject c : Json.list(g.getAsJsonArray("categories"))) cats.add(category(c));
                return Json.obj("kind", g.get("kind"), "title", g.get("title"), "categories", cats);
            }
            throw Fail.notFound("没有这个分类");
        });
        r.get("food", "/fb/v1/foods/{code}/mode_show", q -> Foods.detail(q.store, Foods.needCode(q.store, q.var("code"))));
        r.get("food", "/fb/v1/foods/{code}", q -> Foods.detail(q.store, Foods.needCode(q.store, q.var("code"))));
        r.get("food", "/fb/v1/foods/{code}/recipe/whole", q -> {
            JsonObject f = Foods.needCode(q.store, q.var("code"));
            if (!"own".equals(Json.s(f, "recipe_type"))) throw Fail.notFound("这个食物没有菜谱");
            JsonObject recipe = f.getAsJsonObject("recipe");
            JsonArray materials = new JsonArray();
            for (JsonElement m : recipe.getAsJsonArray("materials")) {
                materials.add(Json.obj("name", m.getAsJsonArray().get(0), "amount", m.getAsJsonArray().get(1)));
            }
            return Json.obj("name", recipe.get("name"), "image_url", "@/qiniu/seed/recipe/" + q.var("code") + ".png",
                    "materials", materials, "steps", recipe.get("steps"));
        });
        r.get("food", "/fb/v1/foods/{code}/recipe", q -> {
            JsonObject f = Foods.needCode(q.store, q.var("code"));
            if (!"douguo".equals(Json.s(f, "recipe_type"))) throw Fail.notFound("这个食物没有菜谱");
            return Json.obj("name", Json.s(f, "name") + "的做法", "url", "@/web/www.douguo.example/recipe?food=" + q.var("code"));
        });
        r.get("food", "/fb/v1/foods/{code}/brief", q -> Foods.brief(Foods.needCode(q.store, q.var("code"))));
        r.get("food", "/fb/v1/foods/barcode", q -> {
            List<JsonObject> found = new ArrayList<>();
            JsonObject f = q.store.find("foods", "barcode", q.need("barcode"));
            if (f != null) found.add(Foods.detail(q.store, f));
            return Json.obj("foods", Json.arr(found));
        });
        r.get("food", "/fb/v1/foods/detail_barcode", q -> {
            JsonObject f = q.store.find("foods", "barcode", q.need("barcode"));
            if (f == null) throw Fail.notFound("没有找到这个条形码的食物");
            return Json.obj("food", Json.obj("code", f.get("code"), "name", f.get("name"), "thumb_image_url", Foods.thumb(f),
                    "calory", Foods.num(Json.d(f, "calory")), "is_liquid", Foods.liquid(f), "tags", f.get("tags")));
        });
        r.get("food", "/fb/v1/foods/food_recommend", this::recommend);
        r.get("food", "/fb/v1/foods/tags", q -> {
            JsonObject f = Foods.byCode(q.store, q.str("code"));
            return Json.obj("tags", f == null ? new JsonArray() : f.get("tags"));
        });
        r.get("food", "/fb/v1/foods/{code}/comments", q -> {
            Foods.needCode(q.store, q.var("code"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : q.store.rows("food_comments")) {
                if (!q.var("code").equals(Json.s(c, "code"))) continue;
                User u = q.store.userByKey(Json.s(c, "user_key"));
                l.add(0, Json.obj("id", c.get("id"), "user_name", u == null ? "" : u.name(), "user_avatar", u == null ? "" : u.avatar(),
                        "content", c.get("content"), "create_time", c.get("create_time")));
            }
            return Json.page(q, "comments", l, "per", 10);
        });
        r.post("food", "/fb/v1/foods/{code}/comments", q -> {
            User u = q.needUser();
            Foods.needCode(q.store, q.var("code"));
            String text = q.need("comment").trim();
            if (text.isEmpty() || text.length() > 180) throw Fail.bad("评论需在1到180字之间");
            JsonObject c = Json.obj("id", q.store.nextId(), "code", q.var("code"), "user_key", u.key, "content", text,
                    "create_time", Times.now());
            q.store.table("food_comments").add(c);
            return Json.obj("comment", c);
        });
        r.get("ifood", "/v2/ifoods/{code}/show_with_light", q -> {
            JsonObject f = Foods.needCode(q.store, q.var("code"));
            JsonArray units = new JsonArray();
            units.add(Json.obj("unit_id", 0, "unit_name", "克", "eat_weight", "1"));
            for (JsonObject u : Foods.units(f)) {
                units.add(Json.obj("unit_id", Integer.parseInt(Json.s(u, "unit_id")), "unit_name", Json.s(u, "amount").equals("1")
                        ? Json.s(u, "unit") : Json.s(u, "amount") + Json.s(u, "unit"), "eat_weight", u.get("eat_weight")));
            }
            String thumb = q.base + Foods.thumb(f).substring(1);
            return Json.obj("food_id", f.get("id"), "code", f.get("code"), "name", f.get("name"), "calory", f.get("calory"),
                    "health_light", f.get("light"), "thumb_image_name", thumb.substring(thumb.indexOf("://") + 3), "units", units);
        });
        r.get("ifood", "/v2/favorite_foods", q -> {
            User u = q.needUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject fav : q.store.rows("favorite_foods")) {
                JsonObject f = u.key.equals(Json.s(fav, "user_key")) ? Foods.byCode(q.store, Json.s(fav, "code")) : null;
                if (f != null) l.add(0, Json.pick(Foods.item(f), "id", "code", "thumb_image_url", "name", "calory", "weight", "is_liquid", "health_light"));
            }
            return Json.page(q, "foods", l, "per", 20);
        });
        r.get("ifood", "/v2/favorite_foods/{id}", q -> Json.obj("status", favorite(q, q.needUser(), q.var("id")) != null));
        r.post("ifood", "/v2/favorite_foods", q -> {
            User u = q.needUser();
            JsonObject f = Foods.byId(q.store, q.need("food_id"));
            if (f == null) throw Fail.notFound("没有找到这个食物");
            if (favorite(q, u, Json.s(f, "id")) == null) {
                q.store.table("favorite_foods").add(Json.obj("user_key", u.key, "food_id", f.get("id"), "code", f.get("code")));
            }
            return Json.obj("status", true);
        });
        r.delete("ifood", "/v2/favorite_foods/{id}", q -> {
            JsonObject fav = favorite(q, q.needUser(), q.var("id"));
            if (fav == null) throw Fail.notFound("没有收藏这个食物");
            q.store.table("favorite_foods").remove(fav);
            return Json.obj("status", false);
        });
        r.get("food", "/fb/v1/food_drafts/verified", q -> {
            User u = q.needUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : q.store.rows("food_drafts")) {
                if (!u.key.equals(Json.s(d, "user_key")) || !"verified".equals(Json.s(d, "state"))) continue;
                l.add(0, Json.obj("code", d.get("code"), "food_name", d.get("food_name"), "calory", d.get("calory"), "thumb_image_url", d.get("thumb_img_url")));
            }
            return Json.page(q, "foods", l, "per", 20);
        });
        r.get("one", "/store/pages/food_list_json", this::recommendLists);
    }

    private static JsonObject favorite(Req q, User u, String foodId) {
        for (JsonObject fav : q.store.rows("favorite_foods")) {
            if (u.key.equals(Json.s(fav, "user_key")) && Json.s(fav, "food_id").equals(foodId)) return fav;
        }
        return null;
    }

    /** Search: q (name, alias or code), tags, type, health_light; order_by a nutrient code; order_asc asc/desc. */
    private Object search(Req q) {
        String text = q.str("q", "").trim().toLowerCase();
        String tag = q.str("tags", "");
        String type = q.str("type", "");
        String light = q.str("health_light", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : Foods.all(q.store)) {
            String names = (Json.s(f, "name") + " " + Json.s(f, "alias") + " " + Json.s(f, "code")).toLowerCase();
            if (!text.isEmpty() && !names.contains(text)) continue;
            if (!tag.isEmpty() && !Foods.tags(f).contains(tag)) continue;
            if (!type.isEmpty() && !type.equals(Foods.type(f))) continue;
            if (!light.isEmpty() && !light.equals(Json.s(f, "light"))) continue;
            hits.add(f);
        }
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject f : hits) tags.addAll(Foods.tags(f));
        sort(hits, sortCode(q.str("order_by", "")), !"desc".equalsIgnoreCase(q.str("order_asc", "asc")));
        JsonObject out = page(q, "items", hits, 20);
        JsonArray t = new JsonArray();
        for (String s : tags) t.add(Json.obj("name", s));
        out.add("tags", t);
        return out;
    }

    /** Foods of a category: kind, value (category id), sub_value; order_by a sort index or code; order_asc 0/1. */
    private Object categoryFoods(Req q) {
        String kind = q.need("kind");
        JsonObject cat = category(q.store, kind, q.num("value", 0), q.num("sub_value", -1));
        if (cat == null) throw Fail.notFound("没有这个分类");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : Foods.all(q.store)) if (Foods.inCategory(f, cat)) hits.add(f);
        sort(hits, sortCode(q.str("order_by", "")), "1".equals(q.str("order_asc")));
        return page(q, "foods", hits, 20);
    }

    private static JsonObject category(Store s, String kind, int value, int sub) {
        for (JsonObject g : s.rows("categories")) {
            if (!kind.equals(Json.s(g, "kind"))) continue;
            for (JsonObject c : Json.list(g.getAsJsonArray("categories"))) {
                if (c.get("id").getAsInt() != value) continue;
                if (sub == -1) return c;
                for (JsonObject sc : Json.list(c.has("subs") ? c.getAsJsonArray("subs") : new JsonArray())) {
                    if (sc.get("id").getAsInt() == sub) return sc;
                }
            }
        }
        return null;
    }

    /** The nutrient code of an order_by: a code, or a sort index 2..23; "" (seed order) otherwise. */
    private static String sortCode(String orderBy) {
        for (int i = 0; i < Foods.SORTABLE; i++) {
            String c = Foods.NUTRIENTS.get(i).getAsJsonArray().get(0).getAsString();
            if (c.equals(orderBy) || String.valueOf(i + 2).equals(orderBy)) return c;
        }
        return "";
    }

    /** Sorts by a nutrient; foods without a value go last either way. */
    static void sort(List<JsonObject> foods, final String code, final boolean asc) {
        if (code.isEmpty()) return;
        foods.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                double x = Foods.value(a, code), y = Foods.value(b, code);
                if (Double.isNaN(x) || Double.isNaN(y)) return Double.isNaN(x) ? (Double.isNaN(y) ? 0 : 1) : -1;
                return asc ? Double.compare(x, y) : Double.compare(y, x);
            }
        });
    }

    private static JsonObject page(Req q, String key, List<JsonObject> foods, int per) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : foods) items.add(Foods.item(f));
        return Json.page(q, key, items, "per", per);
    }

    private Object categories(Req q) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : q.store.rows("categories")) {
            JsonArray cats = new JsonArray();
            for (JsonObject c : Json.list(g.getAsJsonArray("categories"))) cats.add(category(c));
            JsonObject o = Json.obj("kind", g.get("kind"), "title", g.get("title"), "link_url", Json.s(g, "link_url") == null ? "" : g.get("link_url"),
                    "link_text", Json.s(g, "link_text") == null ? "" : g.get("link_text"), "categories", cats);
            groups.add(o);
        }
        return Json.obj("group_count", groups.size(), "group", groups);
    }

    private static JsonObject category(JsonObject c) {
        JsonArray subs = new JsonArray();
        if (c.has("subs")) for (JsonObject s : Json.list(c.getAsJsonArray("subs"))) subs.add(category(s));
        return Json.obj("id", c.get("id"), "name", c.get("name"), "image_url", "@/qiniu/seed/category/" + Json.s(c, "id") + ".png",
                "description", Json.s(c, "description") == null ? "" : c.get("description"), "sub_category_count", subs.size(), "sub_categories", subs);
    }

    /** The better of two foods: the greener health light, then the fewer calories. */
    private Object recommend(Req q) {
        JsonObject a = Foods.needCode(q.store, q.need("code"));
        JsonObject b = Foods.needCode(q.store, q.need("compared_code"));
        int la = a.get("light").getAsInt(), lb = b.get("light").getAsInt();
        double ca = Json.d(a, "calory"), cb = Json.d(b, "calory");
        boolean aWins = la != lb ? la < lb : ca <= cb;
        JsonObject win = aWins ? a : b, lose = aWins ? b : a;
        double diff = Math.abs(ca - cb);
        String unit = "每100" + Foods.weightUnit(win);
        String why;
        if (win.get("light").getAsInt() < lose.get("light").getAsInt()) {
            why = String.format("%s的健康评级比%s更好", Json.s(win, "name"), Json.s(lose, "name"))
                    + (Json.d(win, "calory") < Json.d(lose, "calory") ? String.format("，%s还少%s千卡", unit, Foods.num(Math.round(diff))) : "");
        } else if (diff == 0) {
            why = String.format("%s和%s热量相同，都可以选", Json.s(win, "name"), Json.s(lose, "name"));
        } else {
            why = String.format("%s%s比%s少%s千卡", Json.s(win, "name"), unit, Json.s(lose, "name"), Foods.num(Math.round(diff)));
        }
        return Json.obj("food", Json.obj("code", win.get("code"), "name", win.get("name"), "recommendation", why, "thumb_image_url", Foods.thumb(win)));
    }

    /** The ranking lists: for each target, the top foods by its rule; content is JSON text. */
    private Object recommendLists(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject rule : q.store.rows("recommend_lists")) {
            List<JsonObject> foods = new ArrayList<>(Foods.all(q.store));
            for (Iterator<JsonObject> it = foods.iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (Double.isNaN(Foods.value(f, Json.s(rule, "order_by"))) || rule.has("light") && !Json.s(rule, "light").equals(Json.s(f, "light"))) it.remove();
            }
            sort(foods, Json.s(rule, "order_by"), rule.get("asc").getAsBoolean());
            JsonArray list = new JsonArray();
            for (JsonObject f : foods.subList(0, Math.min(8, foods.size()))) {
                list.add(Json.obj("id", f.get("id"), "title", f.get("name"), "image", Foods.thumb(f)));
            }
            out.add(Json.obj("target", rule.get("target"), "list", list));
        }
        return Json.obj("content", Json.expand(out, q.base).toString());
    }
}
