/*
 * Turns JSON text into objects or lists through fastjson, and objects back into text. The org.json
 * overload only converts its argument to text and reuses the string parser.
 */
package com.veldatia.food.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.List;

/**
 * fastjson helpers. The parse methods return null for null, empty or malformed input instead of
 * throwing.
 */
public class FastJsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object returns null before toString is called. Any other object goes through the
     * string overload, so its parse failures also give null.
     */
    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return fromJson(json.toString(), clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
