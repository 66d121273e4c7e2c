/*
 * Reads and writes the app's local settings and small cached values in one private preference
 * file, each under its own key constant. Every getter supplies its default inline, and every
 * setter uses apply(), so later reads in the process see the new value while the disk write
 * happens in the background. Two values need more than a plain get or put: the food search
 * history, kept as one "##"-joined string and split back into a list, and the device UUID, which
 * is created on its first read.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 本地设置与小块缓存 (SharedPreferences)
 */
public class PrefUtils {

    private static final String PREFS = "food_prefs";

    private static final String SHOW_CALORY_UNIT    = "show_calory_unit";
    private static final String FOOD_LIST           = "food_list";
    private static final String FOOD_COMPARE_GUIDE  = "food_compare_guide";
    private static final String SCAN_FIRST_TIP      = "scan_first_tip";
    private static final String SCAN_SECOND_TIP     = "scan_second_tip";
    private static final String DIET_SEARCH_HISTORY = "diet_search_history";
    private static final String SEARCH_HISTORY      = "search_history";
    private static final String HEALTH_LIGHT_OPEN   = "health_light_open";
    private static final String DIET_TYPE           = "diet_type";
    private static final String ADD_FOOD_GUIDE      = "add_food_guide";
    private static final String UUID_KEY            = "uuid";
    private static final String APP_VERSION_CODE    = "app_version_code";
    private static final String CHANNEL             = "channel";
    private static final String LAST_LOGIN_TYPE     = "last_login_type";
    private static final String USER_PRIVACY_STATUS = "user_privacy_status";

    /** 搜索历史的分隔符与条数上限，与 DietSearchActivity 相同 */
    private static final String SEPARATOR          = "##";
    private static final int    MAX_SEARCH_HISTORY = 10;

    /**
     * 热量单位: true 千卡，false 千焦
     */
    public static boolean isShowCaloryUnit() {
        // Default true, so kilocalories are shown until the user switches units.
        return prefs().getBoolean(SHOW_CALORY_UNIT, true);
    }

    public static void setShowCaloryUnit(boolean showCalory) {
        prefs().edit().putBoolean(SHOW_CALORY_UNIT, showCalory).apply();
    }

    public static String getFoodList() {
        // Returns "" rather than null when nothing is saved, so callers only test for emptiness.
        return prefs().getString(FOOD_LIST, "");
    }

    public static void setFoodList(String foodList) {
        prefs().edit().putString(FOOD_LIST, foodList).apply();
    }

    public static void clearFoodList() {
        prefs().edit().remove(FOOD_LIST).apply();
    }

    /**
     * 食物对比的引导是否已看过
     */
    public static boolean isFoodCompareGuide() {
        return prefs().getBoolean(FOOD_COMPARE_GUIDE, false);
    }

    public static void setFoodCompareGuide(boolean shown) {
        prefs().edit().putBoolean(FOOD_COMPARE_GUIDE, shown).apply();
    }

    /**
     * 扫码页的两条提示各只显示一次: 显示时调用 set 记下。
     */
    public static boolean isShowScanFirstTip() {
        // Default true: the tip is due until setShowScanFirstTip writes false, and nothing here
        // sets it back.
        return prefs().getBoolean(SCAN_FIRST_TIP, true);
    }

    public static void setShowScanFirstTip() {
        prefs().edit().putBoolean(SCAN_FIRST_TIP, false).apply();
    }

    public static boolean isShowScanSecondTip() {
        return prefs().getBoolean(SCAN_SECOND_TIP, true);
    }

    public static void setShowScanSecondTip() {
        prefs().edit().putBoolean(SCAN_SECOND_TIP, false).apply();
    }

    public static String getDietSearchHistory() {
        return prefs().getString(DIET_SEARCH_HISTORY, "");
    }

    public static void setDietSearchHistory(String history) {
        prefs().edit().putString(DIET_SEARCH_HISTORY, history).apply();
    }

    public static void clearDietSearchHistory() {
        prefs().edit().remove(DIET_SEARCH_HISTORY).apply();
    }

    /**
     * 食物搜索的历史: 最多 10 条，最新的在最后，重复的移到最后。
     */
    public static void saveSearchHistory(String query) {
        // Null or empty queries are ignored, so no blank entry is stored.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String old = prefs().getString(SEARCH_HISTORY, "");
        List<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(old)) {
            // split drops trailing empty strings, so the "##" written after the last entry adds no
            // blank item.
            history.addAll(Arrays.asList(old.split(SEPARATOR)));
        }
        // remove(Object) deletes an equal entry; together with the add below, a repeated query
        // moves to the end instead of appearing twice.
        history.remove(query);
        // The oldest entry (index 0) is dropped only when 10 remain after the duplicate is
        // removed. A new query on a full list drops the first entry and adds one, giving 10; a
        // repeated query leaves 9, so nothing is dropped.
        if (history.size() >= MAX_SEARCH_HISTORY) {
            history.remove(0);
        }
        history.add(query);
        // Stored with a trailing separator, for example "a##b##c##".
        prefs().edit().putString(SEARCH_HISTORY, TextUtils.join(SEPARATOR, history) + SEPARATOR).apply();
    }

    /**
     * 食物搜索的历史，最新的在前
     */
    public static List<String> getSearchHistory() {
        List<String> history = new ArrayList<>();
        // Inserting each entry at index 0 reverses the stored order, so "a##b##c##" reads as [c,
        // b, a]. The emptiness test skips the single "" that splitting a missing key yields.
        for (String query : prefs().getString(SEARCH_HISTORY, "").split(SEPARATOR)) {
            if (!TextUtils.isEmpty(query)) {
                history.add(0, query);
            }
        }
        return history;
    }

    public static void clearSearchHistory() {
        prefs().edit().remove(SEARCH_HISTORY).apply();
    }

    /**
     * 健康灯说明是否已关闭
     */
    public static boolean isHealthLightOpen() {
        return prefs().getBoolean(HEALTH_LIGHT_OPEN, false);
    }

    public static void setHealthLightOpen(boolean open) {
        prefs().edit().putBoolean(HEALTH_LIGHT_OPEN, open).apply();
    }

    /**
     * 上次记录饮食时选的餐次 (标签序号)
     */
    public static int getDietType() {
        // Default 0, the first tab.
        return prefs().getInt(DIET_TYPE, 0);
    }

    public static void setDietType(int index) {
        prefs().edit().putInt(DIET_TYPE, index).apply();
    }

    /**
     * 添加饮食的引导是否已看过
     */
    public static boolean isAddFoodGuide() {
        return prefs().getBoolean(ADD_FOOD_GUIDE, false);
    }

    public static void setAddFoodGuide(boolean shown) {
        prefs().edit().putBoolean(ADD_FOOD_GUIDE, shown).apply();
    }

    /**
     * 本机标识: 首次取时生成并保存
     */
    public static String getUUID() {
        String uuid = prefs().getString(UUID_KEY, null);
        // isEmpty treats null and "" alike. The id is therefore generated once, and later calls
        // return the stored value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    /**
     * 缓存渠道时的 versionCode
     */
    public static int getAppVersionCode() {
        return prefs().getInt(APP_VERSION_CODE, 0);
    }

    public static void setAppVersionCode(int versionCode) {
        prefs().edit().putInt(APP_VERSION_CODE, versionCode).apply();
    }

    public static String getChannel() {
        return prefs().getString(CHANNEL, "");
    }

    public static void setChannel(String channel) {
        prefs().edit().putString(CHANNEL, channel).apply();
    }

    /**
     * 上次的登录方式 (PhoneLoginActivity.TYPE_LAST_LOGIN_*)，没有时为 -1
     */
    public static int getLastLoginType() {
        // -1 marks that no login type has been saved yet.
        return prefs().getInt(LAST_LOGIN_TYPE, -1);
    }

    public static void setLastLoginType(int type) {
        prefs().edit().putInt(LAST_LOGIN_TYPE, type).apply();
    }

    /**
     * 同意隐私政策时的 versionCode
     */
    public static void setUserPrivacyStatus(int versionCode) {
        prefs().edit().putInt(USER_PRIVACY_STATUS, versionCode).apply();
    }

    private static SharedPreferences prefs() {
        // Looked up on each call rather than cached; Android returns the same SharedPreferences
        // instance for the same file name within a process.
        return FoodApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
