package com.veldatia.food.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.model.BannersResp;

import java.util.List;

/**
 * App values that outlive a screen: the order being paid and the open-screen banners.
 */
public class FoodPreference {

    private static final String PREF_NAME     = "food_preference";
    private static final String NICE_ORDER_ID = "nice_order_id";
    private static final String ORDER_TYPE    = "order_type";
    private static final String SCREEN_BANNER = "screen_banner";

    private static SharedPreferences getPreferences() {
        return FoodApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setNiceOrderId(int orderId) {
        getPreferences().edit().putInt(NICE_ORDER_ID, orderId).apply();
    }

    /**
     * 10006 for a nice-pay order, 10003 for any other.
     */
    public static void setOrderType(int orderType) {
        getPreferences().edit().putInt(ORDER_TYPE, orderType).apply();
    }

    /**
     * A null list removes the stored banners.
     */
    public static void setScreenBanner(List<BannersResp> banners) {
        if (banners == null) {
            getPreferences().edit().remove(SCREEN_BANNER).apply();
        } else {
            getPreferences().edit().putString(SCREEN_BANNER, FastJsonUtils.toJson(banners)).apply();
        }
    }
}
