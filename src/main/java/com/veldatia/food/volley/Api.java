/*
 * Builds request paths for a food and diet-record backend and sends each one as an HTTP call
 * through BooheeClient. The caller's Context and JsonCallback are passed straight through, so
 * results arrive only through the callback. String constants hold path templates with
 * String.format placeholders, and the static helpers fill them in; a few helpers also append
 * optional query parameters or build a JsonParams body first. Each helper picks a client by name:
 * "record" for eating-record endpoints, "ifood" for one food-detail call, and "food" for the rest.
 * Where a token is needed, it is read from AccountUtils.getToken() at call time and goes into
 * either the query string or the body.
 */
package com.veldatia.food.volley;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so helpers can be called from anywhere with
 * just a Context and a callback.
 */
public class Api {

    public static final String ADD_FOOD_DIET_V2        = "/api/v2/eatings";
    /**
     * The positional %1$d needs an integer or long argument; passing a String makes String.format
     * throw IllegalFormatConversionException.
     */
    public static final String BROWSER_ARTICLES        = "/fb/v1/food_articles/%1$d.html?share=true";
    public static final String BROWSER_DIET_REPORT     = "/fb/v1/diets/%1$d.html";
    public static final String CATEGORIES_KIND         = "/fb/v1/categories?kind=%s";
    public static final String COLLECTION              = "/v2/favorite_foods/";
    /**
     * Same text as COLLECTION_IS; both take the food id and then the token as two %s values, in
     * that order.
     */
    public static final String COLLECTION_DELETE       = "/v2/favorite_foods/%s?token=%s";
    public static final String COLLECTION_DELETE_BATCH = "/v2/favorite_foods/batch_delete?food_ids=%s&token=%s";
    public static final String COLLECTION_IS           = "/v2/favorite_foods/%s?token=%s";
    public static final String COLLECTION_LIST         = "/v2/favorite_foods?page=%d&token=%s";
    public static final String DELETE_DIET_REPORT      = "/fb/v1/diets/%1$d";
    public static final String DELETE_FOOD_DIET        = "/api/v2/eatings/%1$d?token=%2$s";
    public static final String DELETE_PHOTO_COMMENT    = "/fb/v1/food_cards/%1$s/comments/%2$d";
    public static final String DELETE_UPLOAD_FOOD      = "/fb/v1/food_drafts/%1$d";
    public static final String FOOD_ARTICLES           = "/fb/v1/food_articles?page=%1$d&per=10";
    public static final String FOOD_DETAIL             = "/fb/v1/foods/%s/mode_show";
    /**
     * Arguments go in order: kind, value as an int, order_by, page as an int, order_asc as an int;
     * for example ("brand", 3, "name", 2, 1) gives
     * /fb/v1/foods?kind=brand&value=3&order_by=name&page=2&order_asc=1.
     */
    public static final String FOOD_LIST               = "/fb/v1/foods?kind=%1$s&value=%2$d&order_by=%3$s&page=%4$d&order_asc=%5$d";
    /**
     * Like FOOD_LIST, but sub_value is inserted third, so order_by, page and order_asc move to
     * positions four to six.
     */
    public static final String FOOD_LIST_SUB           = "/fb/v1/foods?kind=%1$s&value=%2$d&sub_value=%3$d&order_by=%4$s&page=%5$d&order_asc=%6$d";
    public static final String FOOD_RECIPE             = "/fb/v1/foods/%s/recipe";
    /**
     * Type is a string, item_id an integer and the token comes third; getArticlesStatus fills all
     * three.
     */
    public static final String GET_ARTICLES_STATUS     =
            "/fb/v1/user_habbit/favorite_articles/status?type=%1$s&item_id=%2$d&token=%3$s";
    public static final String GET_CAN_RECORDS_DATES   = "/api/v2/can_records/dates";
    public static final String GET_CATEGORY_FEED       =
            "/fb/v1/feeds/category_feed?page=%1$d&category=%2$d&per=10";
    public static final String GET_DIETS_MONTH         =
            "/fb/v1/diets/month?year=%1$s&month=%2$s&token=%3$s";
    public static final String GET_DIET_REPORT         = "/fb/v1/diets?page=%1$d&per=20";
    /**
     * Takes the record_on date string first and the token second; getEatings supplies both.
     */
    public static final String GET_EATTINGS            = "/api/v2/eatings?record_on=%1$s&token=%2$s";
    /**
     * Here order_asc is a %2$s string, unlike FOOD_LIST where it is an integer, so callers pass
     * text such as "0".
     */
    public static final String GET_EXTRA_SEARCH        =
            "/fb/v1/foods/extra_search?page=%1$d&order_asc=%2$s";
    public static final String GET_FAVORITE_ARTICLES   =
            "/fb/v1/user_habbit/favorite_articles?page=%1$d&per_page=10&token=%2$s";
    public static final String GET_FEED_CATEGORIES     = "/fb/v1/feed_categories";
    public static final String GET_FEED_DETAIL         = "/fb/v1/feeds/%1$d/links";
    public static final String GET_FEED_INFO           = "/fb/v1/feeds/info?item_id=%1$d&type=%2$s";
    public static final String GET_FOOD_BRIEF          = "/fb/v1/foods/%s/brief";
    public static final String GET_FOOD_CARD_TEMPLATES =
            "/fb/v1/food_card_templates?page=%1$d&per_page=10";
    public static final String GET_FOOD_COMMENT        =
            "/fb/v1/foods/%1$s/comments?page=%2$d&per=10";
    public static final String GET_FOOD_LIKES          = "/fb/v1/foods/%1$s/food_likes";
    public static final String GET_FOOD_RECOMMEND      =
            "/fb/v1/foods/food_recommend?code=%1$s&compared_code=%2$s";
    public static final String GET_FOOD_SHOPPING_INFO  = "/fb/v1/food_links?food_code=%s";
    public static final String GET_FOOD_SHOW_WITH_LIGHT =
            "/v2/ifoods/%1$s/show_with_light";
    public static final String GET_FOOD_SORT_TYPE      = "/fb/v1/foods/sort_types";
    public static final String GET_FOOD_TAGS           = "/fb/v1/foods/tags?code=%1$s";
    public static final String GET_FOOD_TAG_WITH_BARCODE =
            "/fb/v1/foods/detail_barcode?barcode=%s";
    /**
     * Same text as UPLOAD_CODE_QUERY; both put the barcode in as a single %s.
     */
    public static final String GET_FOOD_WITH_BARCODE   = "/fb/v1/foods/barcode?barcode=%s";
    public static final String GET_GOODS_INFO          = "/fb/v1/goods/%1$d";
    public static final String GET_HEALTH_MODE         = "/fb/v1/user_habbit/health_mode";
    public static final String GET_HOME_BANNERS        = "/fb/v1/home/banners";
    //Home Page
    public static final String GET_HOME_FEEDS          = "/fb/v1/feeds?page=%1$d&per=%2$d";
    public static final String GET_MESSAGE_COUNT       = "/fb/v1/notifications/count";
    public static final String GET_MESSAGE_DETAIL      = "/fb/v1/notifications/detail";
    public static final String GET_NEWS_CATEGORIES     = "/fb/v1/news_categories";
    public static final String GET_NOTIFICATIONS       =
            "/fb/v1/notifications?note_type=%1$d&page=%2$d&per=10";
    public static final String GET_PHOTO_COMMENT       =
            "/fb/v1/food_cards/%1$s/comments?page=%2$d&per=10";
    public static final String GET_PHOTO_DETAIL        = "/fb/v1/food_cards/%s";
    public static final String GET_PHOTO_LIST          =
            "/fb/v1/food_cards/custom_feed?page=%1$d&per_page=10";
    public static final String GET_PHOTO_MESSAGE_CATEGORIES =
            "/fb/v1/food_card_messages/categories";
    public static final String GET_PHOTO_MESSAGE_LIST  =
            "/fb/v1/food_card_messages?category=%1$d";
    /**
     * health_mode is %1$d, so it must be passed as an integer.
     */
    public static final String GET_RECOMMEND_LIST      = "/fb/v1/foods/recommend_list?health_mode=%1$d";
    public static final String GET_REPORT              = "/fb/v1/diets/report?record_on=%1$s&token=%2$s";
    public static final String GET_SUCCESS_UPLOAD_FOOD_LIST =
            "/fb/v1/food_drafts/verified?page=%d";
    public static final String GET_TOOL_CATEGORIES     = "/fb/v1/categories/list";
    public static final String GET_WHOLE_FOODS_RECIPE  = "/fb/v1/foods/%1$s/recipe/whole";
    public static final String GET_WHOLE_SEARCH        = "/fb/v1/search?page=%1$d&order_asc=%2$s";
    public static final String KIND_BRAND              = "brand";
    public static final String KIND_COOKING            = "cooking";

    public static final String KIND_GROUP      = "group";
    public static final String KIND_RESTAURANT = "restaurant";
    public static final String KIND_SEASON     = "season";
    public static final String KIND_TAG        = "tag";

    public static final String LOGIN_BOOHEE     = "/api/v1/users/login";
    public static final String LOGIN_SNS        = "/api/v1/user_connections/authenticate_sns";
    /**
     * Nests the numeric comment id under the card id, so replies go to one comment of one card.
     */
    public static final String POSE_PHOTO_COMMENT_REPLY =
            "/fb/v1/food_cards/%1$s/comments/%2$d/reply";
    public static final String POST_ARTICLES_STATUS   =
            "/fb/v1/user_habbit/favorite_articles/update_status";
    public static final String POST_DIET_REPORT       = "/fb/v1/diets";
    public static final String POST_FEED_LIKE         = "/fb/v1/food_cards/%s/like";
    public static final String POST_FOOD_COMMENT      = "/fb/v1/foods/%s/comments";
    public static final String POST_FOOD_LIKES        = "/fb/v1/foods/%1$s/food_likes";
    public static final String POST_FOOD_PHOTO        = "/fb/v1/food_cards";
    public static final String POST_MESSAGE_READ      = "/fb/v1/notifications/read_all";
    public static final String POST_PHOTO_COMMENT     = "/fb/v1/food_cards/%s/comments";
    /**
     * The query text is put into q verbatim by String.format, followed by the integer page.
     */
    public static final String SEARCH                 = "/fb/v1/foods/search?q=%1$s&page=%2$d";

    public static final String SEARCH_KEYWORDS    = "/fb/v1/keywords";
    public static final String TOPIC_DETAIL       = "/fb/v1/topics/%s";
    public static final String TOPIC_ITEM         = "/fb/v1/topics";
    public static final String UPLOAD_CODE_QUERY  = "/fb/v1/foods/barcode?barcode=%s";
    public static final String UPLOAD_FAVORITE_COUNT = "/v2/favorite_foods/count?token=%s";
    public static final String UPLOAD_FOOD            = "/fb/v1/food_drafts";
    public static final String UPLOAD_FOOD_COUNT  = "/fb/v1/food_drafts/count";
    public static final String UPLOAD_FOOD_LIST   = "/fb/v1/food_drafts?page=%d&token=%s";
    public static final String WELCOME            = "/fb/v1/welcome";

    /**
     * Marks all notifications read by posting to the read_all path with no parameters.
     */
    public static void postMessageRead(Context context, JsonCallback callback) {
        BooheeClient.build("food").post(Api.POST_MESSAGE_READ, null, callback, context);
    }

    /**
     * noteType and page fill the first two slots, and per stays fixed at 10; for example noteType
     * 2 and page 3 give /fb/v1/notifications?note_type=2&page=3&per=10.
     */
    public static void getNotificationsList(int noteType, int page, Context context,
                                            JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_NOTIFICATIONS, noteType, page)
                , callback, context);
    }

    public static void getMessageDetail(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_MESSAGE_DETAIL, callback, context);
    }

    public static void getMessageCount(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_MESSAGE_COUNT, callback, context);
    }

    /**
     * orderId fills the goods path as a %1$d integer.
     */
    public static void getGoodsInfo(int orderId, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_GOODS_INFO, orderId), callback,
                context);
    }

    /**
     * The string card id and the int comment id fill %1$s and %2$d; an empty JsonParams is sent as
     * the body.
     */
    public static void deletePhotoComment(String cardId, int commentId, Context context,
                                          JsonCallback callback) {
        BooheeClient.build("food").delete(String.format(DELETE_PHOTO_COMMENT, cardId,
                commentId), new JsonParams(), callback, context);
    }

    /**
     * The body holds only the comment text; both ids travel in the path.
     */
    public static void postPhotoCommentReply(String cardId, int commentId, String comment,
                                             Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(POSE_PHOTO_COMMENT_REPLY, cardId,
                commentId), params, callback, context);
    }

    public static void postPhotoComment(String cardId, String comment, Context context,
                                        JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(POST_PHOTO_COMMENT, cardId),
                params, callback, context);
    }

    public static void getPhotoComment(String card_id, int page, Context context,
                                       JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_PHOTO_COMMENT, card_id, page),
                callback, context);
    }

    /**
     * The vote value is sent unchanged in the body; the card id selects the path.
     */
    public static void postPhotoLike(int vote, String card_id, Context context,
                                     JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        BooheeClient.build("food").post(String.format(POST_FEED_LIKE, card_id), params,
                callback, context);
    }

    public static void getFeedCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_FEED_CATEGORIES, callback, context);
    }

    public static void getPhotoMessageCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_PHOTO_MESSAGE_CATEGORIES, callback, context);
    }

    public static void getPhotoMessageList(int category, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_PHOTO_MESSAGE_LIST, category),
                callback, context);
    }

    public static void getPhotoList(int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_PHOTO_LIST, page), callback,
                context);
    }

    public static void getPhotoDetail(String id, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_PHOTO_DETAIL, id), callback,
                context);
    }

    /**
     * Uses the GET_PHOTO_DETAIL path with the DELETE verb; only the verb and the empty body set
     * this apart from getPhotoDetail.
     */
    public static void deletePhoto(String id, Context context, JsonCallback callback) {
        BooheeClient.build("food").delete(String.format(Api.GET_PHOTO_DETAIL, id),
                new JsonParams(), callback, context);
    }

    /**
     * Builds one JSONObject that is nested under "food_card" in the body. Title, qiniu_key and
     * message are always put; with org.json, a null value removes the key rather than storing it.
     * Description, tags and food_code are added only when they are present.
     */
    public static void postFoodPhoto(String title, String qiniu_key, String message,
                                     String description, List<String> tags, String food_code,
                                     Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        JSONObject food_card = new JSONObject();
        try {
            food_card.put("title", title);
            food_card.put("qiniu_key", qiniu_key);
            food_card.put("message", message);
            if (!TextUtils.isEmpty(description)) {
                food_card.put("description", description);
            }
            // Joins the tags with commas and trims the trailing comma; for example ["a","b"]
            // builds "a,b," and the substring gives "a,b". The size check guarantees at least one
            // comma, so the trim never cuts into an empty builder.
            if (tags != null && tags.size() > 0) {
                StringBuilder tagsBuilder = new StringBuilder();
                for (String tag : tags) {
                    tagsBuilder.append(tag + ",");
                }
                food_card.put("tags", tagsBuilder.substring(0, tagsBuilder.length() - 1));
            }
            if (!TextUtils.isEmpty(food_code)) {
                food_card.put("food_code", food_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole card object sits under one key, so the server sees food_card as a nested
        // object.
        params.put("food_card", food_card);
        BooheeClient.build("food").post(Api.POST_FOOD_PHOTO, params, callback, context);
    }

    public static void getFoodTags(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_TAGS, code), callback,
                context);
    }

    public static void getFoodCardTemplates(int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_CARD_TEMPLATES, page),
                callback, context);
    }

    public static void getCategoryFeed(int page, int category, Context context,
                                       JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_CATEGORY_FEED, page, category),
                callback, context);
    }

    public static void getNewsCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_NEWS_CATEGORIES, callback, context);
    }

    /**
     * page fills the %d of the verified-drafts path.
     */
    public static void getSuccessUploadFoodList(int page, Context context, JsonCallback callback) {
        BooheeClient
                .build("food")
                .get(String.format(Api.GET_SUCCESS_UPLOAD_FOOD_LIST, page), callback,
                        context);
    }

    public static void getFoodBrief(String foodCode, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_BRIEF, foodCode), callback,
                context);
    }

    /**
     * Starts from the search path with page and order_asc filled in. Each non-empty optional value
     * is then appended as &key=value, as given, in the fixed order q, tags, order_by, type,
     * health_light. For example page 1, order_asc "0" and q "rice", with the rest empty, give
     * /fb/v1/search?page=1&order_asc=0&q=rice.
     */
    public static void getWholeSearch(String q, String tags, int page, String order_by, String order_asc,
                                      String type, String health_light, Context context,
                                      JsonCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Api.GET_WHOLE_SEARCH, page, order_asc));
        if (!TextUtils.isEmpty(q)) {
            sb.append("&q=" + q);
        }
        if (!TextUtils.isEmpty(tags)) {
            sb.append("&tags=" + tags);
        }
        if (!TextUtils.isEmpty(order_by)) {
            sb.append("&order_by=" + order_by);
        }
        if (!TextUtils.isEmpty(type)) {
            sb.append("&type=" + type);
        }
        if (!TextUtils.isEmpty(health_light)) {
            sb.append("&health_light=" + health_light);
        }
        BooheeClient.build("food").get(sb.toString(), callback, context);
    }

    /**
     * Same approach as getWholeSearch but on the extra_search path, with only q, tags and order_by
     * as optional parameters.
     */
    public static void getExtraSearch(String q, String tags, int page, String order_by, String order_asc,
                                      Context context, JsonCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Api.GET_EXTRA_SEARCH, page, order_asc));
        if (!TextUtils.isEmpty(q)) {
            sb.append("&q=" + q);
        }
        if (!TextUtils.isEmpty(tags)) {
            sb.append("&tags=" + tags);
        }
        if (!TextUtils.isEmpty(order_by)) {
            sb.append("&order_by=" + order_by);
        }
        BooheeClient.build("food").get(sb.toString(), callback, context);
    }

    /**
     * The token is fetched when the call is made, so the current login state decides which
     * favorites are returned.
     */
    public static void getFavoriteArticles(int page, Context context,
                                           JsonCallback callback) {
        BooheeClient.build("food").get(
                String.format(
                        Api.GET_FAVORITE_ARTICLES,
                        page,
                        AccountUtils.getToken()),
                callback, context);
    }

    /**
     * vote, type and item_id go in the body and no token is added, while getArticlesStatus sends
     * its token in the query.
     */
    public static void postArticlesStatus(String type, int item_id, int vote,
                                          Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        params.put("type", type);
        params.put("item_id", item_id);
        BooheeClient.build("food").post(Api.POST_ARTICLES_STATUS, params, callback, context);
    }

    public static void getArticlesStatus(String type, int item_id, Context context,
                                         JsonCallback callback) {
        BooheeClient.build("food").get(
                String.format(Api.GET_ARTICLES_STATUS, type, item_id,
                        AccountUtils.getToken()), callback, context);
    }

    /**
     * item_id fills %1$d and type fills %2$s, matching the argument order here.
     */
    public static void getFeedInfo(int item_id, String type, Context context,
                                   JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FEED_INFO, item_id, type),
                callback, context);
    }

    /**
     * The date string is used as record_on and the token is appended after it.
     */
    public static void getDietReport(String date, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_REPORT, date,
                AccountUtils.getToken()), callback, context);
    }

    /**
     * Year and month are strings that fill %s slots, so any text form the caller passes is used as
     * is.
     */
    public static void getDietsMonth(String year, String month, Context context,
                                     JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_DIETS_MONTH, year, month,
                AccountUtils.getToken()), callback, context);
    }

    /**
     * 获得可以记录日历的日期
     */
    public static void getCanRecordsDates(Context context, String date, JsonCallback callback) {
        // Unlike most helpers, the path carries no query of its own; record_on goes through a
        // JsonParams object handed to the get overload that takes params, on the "record" client.
        JsonParams params = new JsonParams();
        params.put("record_on", date);
        BooheeClient.build("record")
                .get(Api.GET_CAN_RECORDS_DATES, params, callback, context);
    }

    /**
     * 饮食 列表
     */

    public static void getEatings(String date, Context context, JsonCallback callback) {
        // Uses the "record" client; the date and the token fill the two slots of GET_EATTINGS.
        BooheeClient.build("record").get(
                String.format(Api.GET_EATTINGS, date, AccountUtils.getToken()), callback, context);
    }

    /**
     * 删除一条饮食
     *
     * @param eattingId 饮食ID
     */
    public static void deleteFoodDiet(long eattingId, Context context, JsonCallback callback) {
        // A long id suits %1$d because %d accepts long; no body parameters are passed.
        BooheeClient
                .build("record")
                .delete(
                        String.format(Api.DELETE_FOOD_DIET, eattingId,
                                AccountUtils.getToken()), null, callback, context);
    }

    /**
     * Sends a PUT with the caller-built params to the same eating path that deleteFoodDiet sends
     * its DELETE to.
     */
    public static void updateFoodDiet(long eattingId, JsonParams params, Context context, JsonCallback callback) {
        BooheeClient
                .build("record")
                .put(String.format(Api.DELETE_FOOD_DIET, eattingId,
                        AccountUtils.getToken()), params, callback, context);
    }

    /**
     * Posts the caller's params unchanged; this method adds no token.
     */
    public static void addFoodDietV2(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient.build("record").post(Api.ADD_FOOD_DIET_V2, params, callback, context);
    }

    public static void getWholeFoodsRecipe(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_WHOLE_FOODS_RECIPE, code),
                callback, context);
    }

    /**
     * Context comes first here, unlike most helpers; vote is the only body field.
     */
    public static void postFoodLike(Context context, String code, int vote, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        BooheeClient.build("food").post(String.format(Api.POST_FOOD_LIKES, code), params,
                callback, context);
    }

    public static void getFoodLike(Context context, String code, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_LIKES, code), callback,
                context);
    }

    /**
     * The feed id fills %1$d; the callback comes before the id in this signature.
     */
    public static void getFeedDetail(Context context, JsonCallback callback, int feed_id) {
        BooheeClient.build("food").get(String.format(Api.GET_FEED_DETAIL, feed_id),
                callback, context);
    }

    /**
     * The page size is fixed at 10; for example page 2 gives /fb/v1/feeds?page=2&per=10.
     */
    public static void getHomeFeeds(Context context, JsonCallback callback, int page) {
        BooheeClient.build("food").get(String.format(Api.GET_HOME_FEEDS, page, 10),
                callback, context);
    }

    public static void getHomeBanners(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_HOME_BANNERS, callback, context);
    }

    public static void getToolCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(Api.GET_TOOL_CATEGORIES, callback, context);
    }

    public static void getFoodShoppingInfo(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_SHOPPING_INFO, code),
                callback, context);
    }

    /**
     * 根据条形码获取食物标签
     */
    public static void getFoodTagWithBarcode(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_TAG_WITH_BARCODE, code),
                callback, context);
    }

    /**
     * 替代食物接口
     */
    public static void getFoodRecommend(String code, String comparedCodes, Context context, JsonCallback callback) {
        // Both codes are strings placed as given; comparedCodes is one string, not a list.
        BooheeClient.build("food").get(String.format(GET_FOOD_RECOMMEND, code, comparedCodes),
                callback, context);
    }

    /**
     * 获得食物详情（交通灯颜色区分）
     */
    public static void getFoodShowWithLight(String code, Context context, JsonCallback callback) {
        // Uses the "ifood" client with a /v2 path instead of the /fb/v1 paths used with "food".
        BooheeClient.build("ifood").get(
                String.format(Api.GET_FOOD_SHOW_WITH_LIGHT, code),
                callback, context);
    }

    /**
     * 删除用户自定义食物
     */
    public static void deleteUploadFood(int id, Context context, JsonCallback callback) {
        // The int id fills %1$d, and an empty JsonParams is sent.
        BooheeClient.build("food").delete(String.format(Api.DELETE_UPLOAD_FOOD, id),
                new JsonParams(), callback, context);
    }

    /**
     * 简单的报加法饮食接口
     */
    public static void postDietReport(JSONArray foods, Context context, JsonCallback callback) {
        // The caller's JSONArray is placed whole under "foods".
        JsonParams params = new JsonParams();
        params.put("foods", foods);
        BooheeClient.build("food").post(POST_DIET_REPORT, params, callback, context);
    }

    /**
     * 根据条形码获取食物信息
     */
    public static void getFoodWithBarcode(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(Api.GET_FOOD_WITH_BARCODE, code), callback,
                context);
    }

    /**
     * 食物评论接口
     */
    public static void getFoodComment(String code, int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(
                String.format(Api.GET_FOOD_COMMENT, code, page), callback, context);
    }

    /**
     * Puts the token in the body together with the comment, whereas postPhotoComment sends only
     * the comment.
     */
    public static void postFoodComment(String code, String comment, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(Api.POST_FOOD_COMMENT, code), params,
                callback, context);
    }

    /**
     * 获得食物分类的排序方式
     */
    public static void getFoodSortType(Context context, JsonCallback callback) {
        // Takes no parameters; the sort options come back through the callback.
        BooheeClient.build("food").get(Api.GET_FOOD_SORT_TYPE, callback, context);
    }
}
