package com.veldatia.food.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.food.FoodApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps small lists as JSON text in their own preference file.
 */
public class ListDataSave {

    private static final String PREF_NAME = "list_data_save";

    private static SharedPreferences getPreferences() {
        return FoodApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveList(String key, List<?> list) {
        getPreferences().edit().putString(key, FastJsonUtils.toJson(list)).apply();
    }

    /**
     * The stored list, or a new empty list when nothing (or nothing readable) is stored; the
     * result can be added to and saved back.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = FastJsonUtils.parseList(getPreferences().getString(key, null), clazz);
        return list == null ? new ArrayList<T>() : list;
    }
}
