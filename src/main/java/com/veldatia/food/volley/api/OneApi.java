/*
 * Wraps each shop endpoint in a static method that builds the request path and parameters. Each
 * method hands them, with the caller's Context and JsonCallback, to a client built for the "one"
 * service. Paths with a %1$ placeholder are filled by String.format from an id; the rest are sent
 * as they are. No state is held between calls, and since every method returns void, results reach
 * the caller only through the callback.
 */
package com.veldatia.food.volley.api;

import android.content.Context;

import com.veldatia.food.model.Address;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneApi {
    /**
     * A GET on this path lists addresses and a POST to it creates one; createOrders and getOrders
     * likewise share GET_ORDERS with POST and GET.
     */
    public static final String GET_SHIPMENT_ADDRESS = "/api/v1/shipment_addresses.json";
    /**
     * This pattern serves both the PUT and the DELETE of one address, filled with its id. For
     * example, 12 gives "/api/v1/shipment_addresses/12.json".
     */
    public static final String POST__SHIPMENT_ADDRESS = "/api/v1/shipment_addresses/%1$s.json";
    public static final String GET_ORDERS = "/api/v1/orders.json";
    public static final String GET_HOME_FOOD_BANNER = "/store/pages/food_index_banner";
    public static final String ORDERS_STATS = "/api/v1/orders/stats.json";
    public static final String GET_USERS_PROFILE = "/api/v1/users/profile";
    public static final String URL_USERS_CHANGE_PROFILE = "/api/v1/users/change_profile";
    public static final String URL_CLEAR_CARTS = "/api/v1/carts/clear";
    public static final String URL_GET_CARTS = "/api/v1/carts";
    public static final String URL_DELETE_CARTS = "/api/v1/carts/batch_delete";
    /**
     * Filled with %1$s, so an int id of 42 still formats as "/api/v1/carts/42".
     */
    public static final String URL_UPDATE_CARTS = "/api/v1/carts/%1$s";
    public static final String GET_GOODS_DETAIL = "/api/v1/goods/%1$d";
    public static final String GET_MORE_GOODS = "/api/v1/shop_home/more_goods";
    public static final String ORDERS_PREVIEW = "/api/v1/orders/preview";
    public static final String URL_REGIONS = "/api/v1/regions/more.json";
    public static final String FANS_INTRO = "/api/lite/fans/intro";
    public static final String GET_ORDER_DETAIL = "/api/v1/orders/%1$d";
    /**
     * %1$d needs an integer argument; getOrderDetail and cancelOrder both pass int ids.
     */
    public static final String CANCEL_ORDER = "/api/v1/orders/%1$d/cancel.json";


    /**
     * 获取用户信息
     */
    public static void getUsersProfile(Context context, JsonCallback callback) {
        // Uses the get overload without parameters, so only the path is sent.
        BooheeClient.build("one").get(GET_USERS_PROFILE, callback, context);
    }

    /**
     * 修改用户信息
     */
    public static void updateUsersChangeProfile(Context context, String key, String value, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // Sends exactly one field whose name the caller chooses, so each call changes one profile
        // attribute.
        params.put(key, value);
        BooheeClient.build("one").post(URL_USERS_CHANGE_PROFILE, params, callback, context);
    }

    /**
     * 修改carts
     */
    public static void updateCarts(int subOrAdd, int itemId, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // The given value is sent as quantity to the item's path. For example, updateCarts(3, 42,
        // ...) issues a PUT to "/api/v1/carts/42" with quantity 3.
        params.put("quantity", subOrAdd);
        String urlUpdateCarts = String.format(URL_UPDATE_CARTS, itemId);
        BooheeClient.build("one").put(urlUpdateCarts, params, callback, context);
    }

    /**
     * 获取carts
     */
    public static void getCarts(Context context, JsonCallback callback) {
        BooheeClient.build("one").get(URL_GET_CARTS, callback, context);
    }

    /**
     * 删除carts
     */
    public static void deleteCart(ArrayList<String> cartIds, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // ArrayList.toString gives a bracketed list separated by comma and space, so ids "5" and
        // "9" are sent as the single string "[5, 9]".
        params.put("ids", cartIds.toString());
        BooheeClient.build("one").post(URL_DELETE_CARTS, params, callback, context);
    }

    /**
     * 清空carts
     */
    public static void clearCarts(Context context, JsonCallback callback) {
        // With null parameters, the POST carries only what the client itself adds.
        BooheeClient.build("one").post(URL_CLEAR_CARTS, null, callback, context);
    }

    /**
     * 获取商品详情
     *
     * @param id
     * @param context
     * @param callback
     */
    public static void getGoodsDetail(int id, Context context, JsonCallback callback) {
        BooheeClient.build("one").get(String.format(GET_GOODS_DETAIL, id), callback, context);
    }

    public static void addCarts(int id, int quantity, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        try {
            // Builds a one-element array, [{"id":"7","quantity":2}] for id 7 and quantity 2. The
            // id is sent as a string, while quantity stays a number.
            JSONArray cartItem = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", id + "");
            object.put("quantity", quantity);
            cartItem.put(object);
            params.put("cart_item", cartItem);
        } catch (JSONException e) {
            // A JSON failure is only printed; the request below is still sent, possibly without
            // cart_item.
            e.printStackTrace();
        }
        // Same path as URL_GET_CARTS, but posted to add items.
        BooheeClient.build("one").post("/api/v1/carts", params, callback, context);
    }


    /**
     * 获取订单详情
     *
     * @param id
     * @param context
     * @param callback
     */
    public static void getOrderDetail(int id, Context context, JsonCallback callback) {
        BooheeClient.build("one").get(String.format(GET_ORDER_DETAIL, id), callback, context);
    }

    /**
     * 取消订单
     *
     * @param id
     * @param context
     * @param callback
     */
    public static void cancelOrder(int id, Context context, JsonCallback callback) {
        // Cancelling is a POST with no parameters to the order's cancel path.
        BooheeClient.build("one").post(String.format(CANCEL_ORDER, id), null, callback, context);
    }

    /**
     * 获取订单金额预览
     *
     * @param params
     * @param context
     * @param callback
     */
    public static void getOrdersPreview(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient.build("one").post(ORDERS_PREVIEW, params, callback, context);
    }

    /**
     * 生成订单提交
     *
     * @param params
     * @param context
     * @param callback
     */
    public static void createOrders(JsonParams params, Context context, JsonCallback callback) {
        BooheeClient.build("one").post(GET_ORDERS, params, callback, context);
    }

    /**
     * 获取地址列表
     *
     * @param context
     * @param callback
     */
    public static void getShipmentAddress(Context context, JsonCallback callback) {
        BooheeClient.build("one").get(GET_SHIPMENT_ADDRESS, callback, context);
    }

    /**
     * 新建地址
     */
    public static void createShipmentAddress(Address address, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("real_name", address.real_name);
        params.put("email", address.email);
        params.put("province", address.province);
        params.put("cellphone", address.cellphone);
        params.put("city", address.city);
        params.put("district", address.district);
        params.put("street", address.street);
        params.put("zipcode", address.zipcode);
        params.put("default", address.isDefault);
        // The fields go through params.with("shipment_address") rather than flat.
        // updateShipmentAddress sends the same nine fields the same way, so a field added here
        // must also be added there.
        BooheeClient.build("one").post(GET_SHIPMENT_ADDRESS, params.with("shipment_address"), callback, context);
    }

    /**
     * 更新地址信息
     */
    public static void updateShipmentAddress(Address address, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("real_name", address.real_name);
        params.put("email", address.email);
        params.put("province", address.province);
        params.put("cellphone", address.cellphone);
        params.put("city", address.city);
        params.put("district", address.district);
        params.put("street", address.street);
        params.put("zipcode", address.zipcode);
        params.put("default", address.isDefault);
        // Targets the address by address.id, so the Address passed in must already carry its id.
        BooheeClient.build("one").put(String.format(POST__SHIPMENT_ADDRESS, address.id),
                params.with("shipment_address"), callback, context);
    }

    /**
     * 删除地址
     *
     * @param id
     * @param context
     * @param callback
     */
    public static void deleteShipmentAddress(int id, Context context, JsonCallback callback) {
        // Uses the same path pattern as the update, but sends a DELETE with no parameters.
        BooheeClient.build("one").delete(String.format(POST__SHIPMENT_ADDRESS, id), null, callback,
                context);
    }

    /**
     * 获取地区列表
     *
     * @param timestamp
     * @param context
     * @param callback
     */
    public static void getRegions(String timestamp, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // The timestamp is the only parameter and goes through the get overload that takes
        // JsonParams.
        params.put("timestamp", timestamp);
        BooheeClient.build("one").get(URL_REGIONS, params, callback, context);
    }

    public static void getOrders(String state, int page, Context context, JsonCallback
            callback) {
        JsonParams params = new JsonParams();
        // The type is fixed to GoodsOrder, while state and page come from the caller for filtering
        // and paging.
        params.put("type", "GoodsOrder");
        params.put("state", state);
        params.put("page", page);
        BooheeClient.build("one").get(GET_ORDERS, params, callback, context);
    }

    /**
     * 获取app首页banner
     *
     * @param context
     * @param callback
     */
    public static void getHomeFoodBanner(Context context, JsonCallback callback) {
        BooheeClient.build("one").get(GET_HOME_FOOD_BANNER, callback, context);
    }

    /**
     * 获取订单统计信息
     *
     * @param context
     * @param callback
     */
    public static void getOrdersStats(Context context, JsonCallback callback) {
        BooheeClient.build("one").get(ORDERS_STATS, callback, context);
    }

    /**
     * 获取商店首页更多商品列表
     *
     * @param context
     * @param page
     * @param callback
     */
    public static void getShopHomeMoreGoods(Context context, int page, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("page", page);
        // The version value is fixed and sent with every page request.
        params.put("version", 6);
        BooheeClient.build("one").get(GET_MORE_GOODS, params, callback, context);
    }

    public static void fansIntro(Context context, JsonCallback callback) {
        // A plain GET with no parameters.
        BooheeClient.build("one").get(FANS_INTRO, callback, context);
    }
}
