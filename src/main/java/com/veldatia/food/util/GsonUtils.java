/*
 * Wraps one shared Gson instance for converting between JSON text or org.json objects and Java
 * objects. The single-object parsers return null instead of throwing when conversion fails. The
 * list parsers split a JSON array with org.json and run each element through parseJson, so an
 * element that fails to convert becomes null in the list. Overloads that take a key return null
 * when the key is absent.
 */
package com.veldatia.food.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {

    /**
     * Shared by every static method and created in the static block when the class loads, before
     * any method here can run.
     */
    private static Gson gson = null;

    private GsonUtils() {
    }

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * A null json causes a NullPointerException on toString, which the catch turns into a null
     * result.
     */
    public static <T> T parseJson(final JSONObject json, final Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json.toString(), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * A null json object throws here, uncaught. If the key holds a non-object, optJSONObject gives
     * null and the inner call returns null.
     */
    public static <T> T parseJson(final JSONObject json, String name, final Class<T> cls) {
        if (json.has(name)) {
            return parseJson(json.optJSONObject(name), cls);
        }
        return null;
    }

    public static <T> T parseJson(final String json, final Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Any serialization exception is swallowed and yields null.
     */
    public static String toJsonString(final Object obj) {
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (Exception ex) {

        }
        return json;
    }

    // Returns a List of parsed elements; the caller picks the list type.
    public static <T> T parseList(final String json, final Class<?> cls) {
        List<Object> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return (T) list;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = parseJson(jsonArray.getString(i), cls);
                list.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (T) list;
    }

    public static <T> T parseList(final JSONObject json, final Class<?> cls) {

        // Wraps the single object in a one-element array, so the result is a list of size 1: a
        // parsed object, or null if it fails to convert.
        return parseList(new JSONArray().put(json).toString(), cls);
    }

    /**
     * A missing key gives null, not an empty list. A key whose value is not an array makes the
     * JSONArray constructor throw, which results in an empty list.
     */
    public static <T> T parseList(final JSONObject json, final String arrayName, final Class<?> cls) {
        if (json.has(arrayName)) {
            return parseList(json.optString(arrayName), cls);
        }
        return null;
    }
}
