// Stand-in for the app's API server: feeds, articles and their favourites, banners (keys food and gold), share
// texts (key bingo) and the payment sign request (key one), which stays unpaid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FeedRoutes implements Routes {
    @Override
    public void register(Router r) {
        r.get("food", "/fb/v1/feeds", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : q.store.rows("feeds")) {
                if (f.get("content_type").getAsInt() <= 4) l.add(Json.pick(news(f), "background", "item_id", "type", "link", "source", "title", "tail"));
            }
            return Json.page(q, "feeds", l, "per", 10);
        });
        r.get("food", "/fb/v1/home/banners", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : q.store.rows("banners")) if ("home".equals(Json.s(b, "kind"))) a.add(Json.pick(b, "image_key", "link_to"));
            return Json.obj("banners", a);
        });
        Router.Handler categories = q -> Json.obj("categories", q.store.table("feed_categories"));
        r.get("food", "/fb/v1/feed_categories", categories);
        r.get("food", "/fb/v1/news_categories", categories);
        r.get("food", "/fb/v1/feeds/category_feed", q -> {
            int category = q.num("category", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : q.store.rows("feeds")) {
                for (JsonElement c : f.getAsJsonArray("cats")) if (c.getAsInt() == category) l.add(news(f));
            }
            return Json.page(q, "feeds", l, "per", 10);
        });
        r.get("food", "/fb/v1/feeds/info", q -> {
            JsonObject f = feed(q, q.need("item_id"), q.str("type"));
            JsonArray related = new JsonArray();
            if (f.has("related")) {
                for (JsonElement id : f.getAsJsonArray("related")) {
                    JsonObject o = q.store.find("feeds", "item_id", id.getAsString());
                    if (o != null) related.add(news(o));
                }
            }
            JsonArray links = f.has("food_links") ? f.getAsJsonArray("food_links") : new JsonArray();
            return Json.obj("item_id", f.get("item_id"), "type", f.get("type"), "title", f.get("title"), "content", f.get("content"),
                    "background", f.get("background"), "share_link", link(f), "food_link_count", links.size(), "food_links", links,
                    "related_items", related);
        });
        r.get("food", "/fb/v1/feeds/{id}.html", q -> {
            JsonObject f = feed(q, q.var("id"), null);
            return Html.page(Json.s(f, "title"), Json.s(f, "source") + " · " + Json.s(f, "content"));
        });
        r.get("food", "/fb/v1/user_habbit/favorite_articles/status", q -> {
            User u = q.needUser();
            JsonObject f = feed(q, q.need("item_id"), q.str("type"));
            return Json.obj("user_like_status", favorite(q, u, f) == null ? 0 : 1, "type", f.get("type"), "item_id", f.get("item_id"));
        });
        r.post("food", "/fb/v1/user_habbit/favorite_articles/update_status", q -> {
            User u = q.needUser();
            JsonObject f = feed(q, q.need("item_id"), q.str("type"));
            JsonObject fav = favorite(q, u, f);
            int vote = q.num("vote", 1);
            if (vote == 1 && fav == null) {
                q.store.table("favorite_articles").add(Json.obj("user_key", u.key, "item_id", f.get("item_id")));
            } else if (vote == 0 && fav != null) {
                q.store.table("favorite_articles").remove(fav);
            }
            return Json.obj("user_like_status", vote == 1 ? 1 : 0, "type", f.get("type"), "item_id", f.get("item_id"));
        });
        r.get("food", "/fb/v1/user_habbit/favorite_articles", q -> {
            User u = q.needUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject fav : q.store.rows("favorite_articles")) {
                JsonObject f = u.key.equals(Json.s(fav, "user_key")) ? q.store.find("feeds", "item_id", Json.s(fav, "item_id")) : null;
                if (f != null) l.add(0, Json.obj("item_id", f.get("item_id"), "type", f.get("type"), "link", link(f), "title", f.get("title")));
            }
            return Json.page(q, "items", l, "per_page", 10);
        });
        r.get("food", "/fb/v1/food_articles", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : q.store.rows("articles")) {
                l.add(Json.obj("id", a.get("id"), "title", a.get("title"), "sub_title", a.get("sub_title"),
                        "banner_url", "@/qiniu/seed/article/" + Json.s(a, "id") + "-banner.png", "album_url", "@/qiniu/seed/article/" + Json.s(a, "id") + ".png"));
            }
            return Json.page(q, "food_articles", l, "per", 10);
        });
        r.get("food", "/fb/v1/food_articles/{id}.html", q -> {
            JsonObject a = q.store.find("articles", "id", q.var("id"));
            if (a == null) throw Fail.notFound("没有这篇文章");
            return Html.page(Json.s(a, "title"), Json.s(a, "sub_title") + " · " + Json.s(a, "body"));
        });
        r.get("gold", "/mobileapp/banners", q -> {
            JsonArray a = new JsonArray();
            String type = q.need("type");
            for (JsonObject b : q.store.rows("banners")) if (type.equals(Json.s(b, "kind"))) a.add(Json.pick(b, "id", "image_url", "redirect_url", "sign"));
            return Json.obj("banners", a);
        });
        // The app's updater asks for the latest release: the one the app is (3.1.4, version code 46).
        r.get("food", "/fb/v1/app_version", q -> Json.obj("version_code", 46, "version_name", "3.1.4", "description", "", "url", ""));
        r.get("bingo", "/api/v1/share_configs", q -> Store.seed("share_configs"));
        r.get("one", "/api/v1/payments/{id}/pay/weixinapp", q -> {
            q.needUser();
            throw new Fail(402, 402, "支付暂不可用，订单仍未支付");
        });
    }

    private static JsonObject feed(Req q, String id, String type) {
        JsonObject f = q.store.find("feeds", "item_id", id);
        if (f == null || type != null && !type.isEmpty() && !type.equals(Json.s(f, "type"))) throw Fail.notFound("没有这篇资讯");
        return f;
    }

    private static JsonObject favorite(Req q, User u, JsonObject f) {
        for (JsonObject fav : q.store.rows("favorite_articles")) {
            if (u.key.equals(Json.s(fav, "user_key")) && Json.s(fav, "item_id").equals(Json.s(f, "item_id"))) return fav;
        }
        return null;
    }

    private static String link(JsonObject f) {
        return "@/food/fb/v1/feeds/" + Json.s(f, "item_id") + ".html";
    }

    /** FeedNews: one feed as the lists read it. */
    private static JsonObject news(JsonObject f) {
        JsonObject o = Json.pick(f, "item_id", "type", "content_type", "title", "source", "tail", "images", "background",
                "card_image", "publisher", "publisher_avatar", "description", "like_ct");
        o.addProperty("link", link(f));
        return o;
    }
}
