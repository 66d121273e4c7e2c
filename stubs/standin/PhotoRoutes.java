// Stand-in for the app's API server: food photo cards with likes and comments, card templates and messages,
// the notifications they give, and the user's food drafts (key food).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the food-host routes for photo cards, their likes and comments, card templates and
 * messages, notifications and food drafts, all reading and changing rows of the shared Store in
 * place. A card row keeps its likers' keys in a likes array and its comment objects in a comments
 * array. Liking and commenting go through notify, which adds a notifications row for the card
 * owner or the replied-to user, unless the actor is that user or is unknown. At the end of
 * register, the seeded cards' existing likes and comments are replayed through notify, so the
 * notifications table holds them before any request arrives. Listing notifications builds its page
 * first and only then sets status to true on the listed rows, so the response still shows them
 * unread while later unread counts drop.
 */
final class PhotoRoutes implements Routes {
    static final int LIKE = 1, COMMENT = 2;

    @Override
    public void register(Router r) {
        r.get("food", "/fb/v1/food_cards/custom_feed", q -> {
            User u = q.needUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : q.store.rows("cards")) if (u.key.equals(Json.s(c, "user_key"))) l.add(0, card(q.store, c, u));
            return Json.page(q, "items", l, "per_page", 10);
        });
        r.get("food", "/fb/v1/food_cards/{id}", q -> card(q.store, card(q), q.user()));
        r.delete("food", "/fb/v1/food_cards/{id}", q -> {
            JsonObject c = card(q);
            if (!q.needUser().key.equals(Json.s(c, "user_key"))) throw new Fail(403, 403, "只能删除自己的照片");
            q.store.table("cards").remove(c);
            return Json.obj("success", true);
        });
        r.post("food", "/fb/v1/food_cards", q -> {
            User u = q.needUser();
            JsonObject in = q.obj("food_card");
            String key = Json.s(in, "qiniu_key");
            if (key == null || !q.store.files.containsKey(key) && !key.startsWith("seed/")) throw Fail.bad("请先上传照片");
            JsonObject c = Json.obj("id", q.store.nextId(), "user_key", u.key, "post_date", Times.now(), "image", "@/qiniu/" + key,
                    "title", str(in, "title"), "message", str(in, "message"), "description", str(in, "description"),
                    "food_code", str(in, "food_code"), "tags", str(in, "tags"), "likes", new JsonArray(), "comments", new JsonArray());
            q.store.table("cards").add(c);
            return Json.obj("food_card_id", c.get("id"));
        });
        r.get("food", "/fb/v1/food_cards/{id}/comments", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : Json.list(card(q).getAsJsonArray("comments"))) l.add(0, comment(q.store, m));
            return Json.page(q, "comments", l, "per", 10);
        });
        r.post("food", "/fb/v1/food_cards/{id}/comments", q -> addComment(q, card(q), null));
        r.post("food", "/fb/v1/food_cards/{id}/comments/{cid}/reply", q -> {
            JsonObject c = card(q);
            JsonObject to = comment(c, q.var("cid"));
            if (to == null) throw Fail.notFound("这条评论已被删除");
            return addComment(q, c, to);
        });
        r.delete("food", "/fb/v1/food_cards/{id}/comments/{cid}", q -> {
            User u = q.needUser();
            JsonObject c = card(q);
            JsonObject m = comment(c, q.var("cid"));
            if (m == null) throw Fail.notFound("这条评论已被删除");
            if (!u.key.equals(Json.s(m, "user_key")) && !u.key.equals(Json.s(c, "user_key"))) throw new Fail(403, 403, "不能删除别人的评论");
            c.getAsJsonArray("comments").remove(m);
            return Json.obj("success", true);
        });
        r.post("food", "/fb/v1/food_cards/{id}/like", q -> {
            User u = q.needUser();
            JsonObject c = card(q);
            JsonArray likes = c.getAsJsonArray("likes");
            boolean liked = likes.contains(Json.of(u.key));
            if (q.num("vote", 1) == 1 && !liked) {
                likes.add(u.key);
                notify(q.store, Json.s(c, "user_key"), LIKE, u, c, null);
            } else if (q.num("vote", 1) == 0 && liked) {
                likes.remove(Json.of(u.key));
            }
            return Json.obj("like_ct", likes.size(), "like_status", likes.contains(Json.of(u.key)) ? 1 : 0);
        });
        r.get("food", "/fb/v1/food_card_templates", q -> Json.page(q, "items", q.store.rows("card_templates"), "per_page", 10));
        r.get("food", "/fb/v1/food_card_messages/categories", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : q.store.rows("card_messages")) a.add(Json.obj("name", m.get("name"), "category", m.get("category")));
            return Json.obj("categories", a);
        });
        r.get("food", "/fb/v1/food_card_messages", q -> {
            JsonObject m = q.store.find("card_messages", "category", q.need("category"));
            JsonArray a = new JsonArray();
            if (m != null) for (JsonElement e : m.getAsJsonArray("messages")) a.add(Json.obj("message", e));
            return Json.obj("items", a);
        });
        r.get("food", "/fb/v1/notifications", q -> {
            User u = q.needUser();
            int type = q.num("note_type", LIKE);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : q.store.rows("notifications")) {
                if (u.key.equals(Json.s(n, "user_key")) && n.get("note_type").getAsInt() == type) mine.add(0, n);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : mine) {
                User from = q.store.userByKey(Json.s(n, "from_user"));
                JsonObject c = q.store.find("cards", "id", Json.s(n, "food_card_id"));
                l.add(Json.obj("status", n.get("status"), "data", Json.obj("food_card_id", n.get("food_card_id"), "comment_id", n.get("comment_id"),
                        "user_name", from == null ? "" : from.name(), "user_avatar", from == null ? "" : from.avatar(),
                        "food_card_image", c == null ? "" : c.get("image"), "comment_content", n.get("comment_content"), "create_at", n.get("create_at"))));
            }
            JsonObject out = Json.page(q, "notications", l, "per", 10);
            // the listed notifications count as read from now on (the answer still shows them unread)
            int from = (q.num("page", 1) - 1) * q.num("per", 10);
            for (int i = Math.max(0, from); i < Math.min(mine.size(), from + q.num("per", 10)); i++) mine.get(i).addProperty("status", true);
            return out;
        });
        r.get("food", "/fb/v1/notifications/detail", q -> {
            User u = q.needUser();
            int likes = 0, comments = 0;
            for (JsonObject n : q.store.rows("notifications")) {
                if (!u.key.equals(Json.s(n, "user_key")) || n.get("status").getAsBoolean()) continue;
                if (n.get("note_type").getAsInt() == LIKE) likes++;
                else comments++;
            }
            return Json.obj("card_like", likes, "card_comment", comments);
        });
        r.post("food", "/fb/v1/notifications/read_all", q -> {
            User u = q.needUser();
            for (JsonObject n : q.store.rows("notifications")) if (u.key.equals(Json.s(n, "user_key"))) n.addProperty("status", true);
            return Json.obj("success", true);
        });
        r.get("food", "/fb/v1/food_drafts", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : pendingDrafts(q)) l.add(Json.pick(d, "id", "thumb_img_url", "food_name", "barcode", "calory", "amount", "unit_name"));
            return Json.page(q, "food_drafts", l, "per", 10);
        });
        r.delete("food", "/fb/v1/food_drafts/{id}", q -> {
            User u = q.needUser();
            JsonObject d = q.store.find("food_drafts", "id", q.var("id"));
            if (d == null || !u.key.equals(Json.s(d, "user_key"))) throw Fail.notFound("没有这条上传记录");
            q.store.table("food_drafts").remove(d);
            return Json.obj("success", true);
        });
        for (JsonObject c : r.store().rows("cards")) {
            for (JsonElement k : c.getAsJsonArray("likes")) notify(r.store(), Json.s(c, "user_key"), LIKE, r.store().userByKey(k.getAsString()), c, null);
            for (JsonObject m : Json.list(c.getAsJsonArray("comments"))) {
                String to = m.has("reply_to") ? Json.s(m, "reply_to") : Json.s(c, "user_key");
                notify(r.store(), to, COMMENT, r.store().userByKey(Json.s(m, "user_key")), c, m);
            }
        }
    }

    private static String str(JsonObject o, String k) {
        String v = Json.s(o, k);
        return v == null ? "" : v;
    }

    private static JsonObject card(Req q) {
        JsonObject c = q.store.find("cards", "id", q.var("id"));
        if (c == null) throw Fail.notFound("这张照片已被删除");
        return c;
    }

    /** PhotoDetail: a card as the caller sees it (like_status is the caller's). */
    private static JsonObject card(Store s, JsonObject c, User viewer) {
        User owner = s.userByKey(Json.s(c, "user_key"));
        JsonArray likes = c.getAsJsonArray("likes");
        return Json.obj("id", Json.s(c, "id"), "user_key", c.get("user_key"), "user_name", owner == null ? "" : owner.name(),
                "user_avatar", owner == null ? "" : owner.avatar(), "post_date", c.get("post_date"), "image_url", c.get("image"),
                "title", c.get("title"), "message", c.get("message"), "description", c.get("description"), "food_code", c.get("food_code"),
                "tags", c.get("tags"), "like_ct", likes.size(), "like_status", viewer != null && likes.contains(Json.of(viewer.key)) ? 1 : 0,
                "comment_ct", c.getAsJsonArray("comments").size());
    }

    private static JsonObject comment(JsonObject card, String id) {
        for (JsonObject m : Json.list(card.getAsJsonArray("comments"))) if (Json.s(m, "id").equals(id)) return m;
        return null;
    }

    /** PhotoComment: id, user_name, create_user (the author's key), create_time, reply_to (a name), content, user_avatar. */
    private static JsonObject comment(Store s, JsonObject m) {
        User u = s.userByKey(Json.s(m, "user_key"));
        User to = m.has("reply_to") ? s.userByKey(Json.s(m, "reply_to")) : null;
        return Json.obj("id", m.get("id"), "user_name", u == null ? "" : u.name(), "user_avatar", u == null ? "" : u.avatar(),
                "create_user", m.get("user_key"), "create_time", m.get("create_time"), "reply_to", to == null ? "" : to.name(), "content", m.get("content"));
    }

    private static Object addComment(Req q, JsonObject card, JsonObject to) {
        User u = q.needUser();
        String text = q.need("comment").trim();
        if (text.isEmpty() || text.length() > 180) throw Fail.bad("评论需在1到180字之间");
        JsonObject m = Json.obj("id", q.store.nextId(), "user_key", u.key, "content", text, "create_time", Times.now());
        if (to != null) m.add("reply_to", to.get("user_key"));
        card.getAsJsonArray("comments").add(m);
        notify(q.store, to != null ? Json.s(to, "user_key") : Json.s(card, "user_key"), COMMENT, u, card, m);
        return Json.obj("comment", comment(q.store, m));
    }

    /** Tells a user that someone else liked or commented on a card. */
    private static void notify(Store s, String to, int type, User from, JsonObject card, JsonObject comment) {
        if (from == null || to == null || to.equals(from.key)) return;
        s.table("notifications").add(Json.obj("id", s.nextId(), "user_key", to, "note_type", type, "status", false, "from_user", from.key,
                "food_card_id", card.get("id"), "comment_id", comment == null ? null : comment.get("id"),
                "comment_content", comment == null ? "" : comment.get("content"),
                "create_at", comment == null ? card.get("post_date") : comment.get("create_time")));
    }

    private List<JsonObject> pendingDrafts(Req q) {
        User u = q.needUser();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : q.store.rows("food_drafts")) {
            if (u.key.equals(Json.s(d, "user_key")) && !"verified".equals(Json.s(d, "state"))) l.add(0, d);
        }
        return l;
    }
}
