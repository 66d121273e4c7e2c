/*
 * Holds one static method per analytics event. Each method copies its arguments into a JsonParams
 * and hands it, with a fixed event name, to SensorsApi.postCommonEvent, which adds the shared
 * account and device fields. Some methods only send when their key arguments are non-empty, and
 * the ad and banner methods build the event name from a numeric id.
 */
package com.veldatia.food.util.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.R;
import com.veldatia.food.app.AppBuild;
import com.veldatia.food.helper.AppConfig;
import com.veldatia.food.volley.JsonParams;

public class SensorsUtils {
    /**
     * No params, so the event carries only the common fields that SensorsApi adds.
     */
    public static void app_food_start() {
        SensorsApi.postCommonEvent("app_food_start");
    }

    public static void app_food_register() {
        SensorsApi.postCommonEvent("app_food_register");
    }

    //首页-进入健康食品分类图标
    public static void app_food_item_ck(String mPage_from) {
        JsonParams jsonParams = new JsonParams();
        // page_from is put as passed, so a null or empty value is still sent.
        jsonParams.put("page_from", mPage_from);
        SensorsApi.postCommonEvent("app_food_item_ck", jsonParams);
    }

    //首页-扫描包装（条形码）
    public static void app_food_barcode_result(String states) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("states", states);
        SensorsApi.postCommonEvent("app_food_barcode_result", jsonParams);
    }

    //排行榜-进入排行榜列表
    public static void app_food_foods_list_view(String page_from, String sort_of) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        jsonParams.put("sort_of", sort_of);
        SensorsApi.postCommonEvent("app_food_foods_list_view", jsonParams);
    }

    //排行榜-搜索列表页
    public static void app_food_foods_search(String page_from) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        SensorsApi.postCommonEvent("app_food_foods_search", jsonParams);
    }

    //排行榜-进入排行榜详情页
    public static void app_food_foods_detail_view() {
        SensorsApi.postCommonEvent("app_food_foods_detail_view");
    }

    //排行榜-搜索/列表-热量对比点击
    public static void app_food_search_comparison_ck() {
        SensorsApi.postCommonEvent("app_food_search_comparison_ck");
    }

    //添加微信好友
    public static void app_food_wechat_open() {
        SensorsApi.postCommonEvent("app_food_wechat_open");
    }

    //饮食记录添加
    public static void app_food_eating_record(String page_from, String meal_which) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page_from", page_from);
        jsonParams.put("meal_which", meal_which);
        SensorsApi.postCommonEvent("app_food_eating_record", jsonParams);
    }

    //食物推荐点击
    public static void app_food_foods_recommend_ck() {
        SensorsApi.postCommonEvent("app_food_foods_recommend_ck");
    }

    //点击发起个性化营养解决方案
    public static void app_food_nutrition_order_view(String nutrition_which) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("nutrition_which", nutrition_which);
        SensorsApi.postCommonEvent("app_food_nutrition_order_view", jsonParams);
    }

    //修改个人资料
    public static void app_food_profile_change(String change_what) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("change_what", change_what);
        SensorsApi.postCommonEvent("app_food_profile_change", jsonParams);
    }

    // 食材分析结果分享
    public static void ingredientsAnalyze(String share_to) {

        // share_to is sent even when empty, unlike the detail events below, which check their
        // argument first.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("share_to", share_to);
        SensorsApi.postCommonEvent("app_food_share_ingredients_analyze_result", jsonParams);
    }

    // 食材分析结果，查看结果详情
    public static void ingredientsAnalyzeResultDetails(String see_what) {
        // TextUtils.isEmpty is true for both null and "", so either one means no event is sent.
        if (!TextUtils.isEmpty(see_what)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("see_what", see_what);
            SensorsApi.postCommonEvent("app_food_view_ingredients_analyze_result_details", jsonParams);
        }
    }

    public static void ingredientsAnalyzeResult(String page_from, int added_sugars, int TFAS, int food_additives) {
        // Only page_from decides whether to send; the three counts go out as ints whatever their
        // value, including 0.
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", page_from);
            jsonParams.put("added_sugars", added_sugars);
            jsonParams.put("TFAS", TFAS);
            jsonParams.put("food_additives", food_additives);
            SensorsApi.postCommonEvent("app_food_view_ingredients_analyze_successful_result", jsonParams);
        }
    }

    // 确认食材分析
    public static void confirmIngredientsAnalyze() {
        // The AppConfig key is the text of a string resource, and the same text is used as the
        // event name below. The stored value is cast to String, so a value of another type there
        // would throw ClassCastException.
        String page_from = (String) AppConfig.Companion.getInstance().getNoDelete(AppBuild.getApplication().getString(R.string.app_food_confirm_ingredients_analyze));
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("page_from", page_from);
            SensorsApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_food_confirm_ingredients_analyze), jsonParams);
        }
    }

    public static void app_food_ingredients_analyze_ck() {
        SensorsApi.postCommonEvent("app_food_ingredients_analyze_ck");
    }

    // 排行榜榜单列表（新）查看商品清单
    public static void app_food_view_food_ranking_list_details(String classification, String list_name) {
        // Both classification and list_name must be non-empty, or no event is sent.
        if (!TextUtils.isEmpty(classification) && !TextUtils.isEmpty(list_name)) {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("classification", classification);
            jsonParams.put("list_name", list_name);
            SensorsApi.postCommonEvent("app_food_view_food_ranking_list_details", jsonParams);
        }
    }

    public static void click_ad_ID(int ID) {
        // The id becomes part of the event name, e.g. ID 12 gives "click-ad-12", so each ad id is
        // tracked as a separate event with no extra params.
        SensorsApi.postCommonEvent("click-ad-" + ID);
    }

    public static void skip_ad_ID(int ID) {
        // Same naming as click_ad_ID, e.g. ID 12 gives "skip-ad-12".
        SensorsApi.postCommonEvent("skip-ad-" + ID);
    }

    public static void click_banner_ID(int ID) {
        // Banner clicks are named the same way, e.g. ID 3 gives "click-banner-3".
        SensorsApi.postCommonEvent("click-banner-" + ID);
    }

    public static void toFoodNutrientElement(String page_from) {
    }

    public static void toFavoriteFood(Context context, String page_from) {
    }

    public static void toDeleteFavoriteFood(Context context, String page_from) {
    }


    public static void toSubmitErrorCorrectFood(String page_from) {
    }


    public static void toEstimateFood(Context context, String page_from) {
    }
}
