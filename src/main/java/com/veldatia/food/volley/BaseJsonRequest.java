/*
 * Builds Volley JSON requests that log their URL and body and attach device, version and account
 * headers. An app_key header is added unless the URL's host part starts with food or ifood. Static
 * helpers append encoded parameters to GET URLs and fill a parameter set with the same account and
 * device values as body fields. The header path and the parameter path both use
 * urlContainFoodOriFood to decide on app_key, so a given URL gets the same answer either way.
 */
package com.veldatia.food.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.app.AppBuild;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简介:自定义实现发送json请求
 * <p>
 */
public class BaseJsonRequest extends JsonObjectRequest {
    /**
     * Kept because Volley asks for headers after construction, and getHeaders needs the URL to
     * decide whether to add app_key.
     */
    private String mRequestUrl = "";

    public BaseJsonRequest(String url, JsonParams jsonParams, Response.Listener<JSONObject> listener, Response
            .ErrorListener errorListener) {
        // No method argument is passed, so the superclass constructor chooses it from whether a
        // body is supplied. Unlike the other constructor, the body here comes from the params
        // field rather than toJson().
        super(url, jsonParams == null ? null : jsonParams.params, listener, errorListener);
        mRequestUrl = url;
        LogUtils.showLog("Volley/Request", url);
        if (jsonParams != null) {
            LogUtils.logJson("Volley/Request", jsonParams.toString());
        }
    }

    public BaseJsonRequest(int method, String url, JsonParams jsonParams, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, jsonParams == null ? null : jsonParams.toJson(), listener, errorListener);
        mRequestUrl = url;
        LogUtils.showLog("Volley/Request", url);
        if (jsonParams != null) {
            LogUtils.logJson("Volley/Request", jsonParams.toString());
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app-version", AppUtils.getVersionName());
        map.put("app-device", "Android");
        map.put("os-version", SystemUtils.getVersionCode());
        map.put("phone-model", SystemUtils.getPhoneModel());
        map.put("Accept", "application/json");
        map.put("User-Agent", "food/android");
        map.put("device-id", SystemUtils.getUUID());
        // An empty account token falls back to the request_token configuration value, so a
        // signed-out user still sends a token header. User-Key below follows the same rule with
        // request_userKey.
        map.put("token", TextUtils.isEmpty(AccountUtils.getToken()) ? (String) AppBuild.getConfiguration
                ("request_token") : AccountUtils.getToken());
        map.put("User-Key", TextUtils.isEmpty(AccountUtils.getUserKey()) ? (String) AppBuild.getConfiguration
                ("request_userKey") : AccountUtils.getUserKey());
        otherSpecialHeader(mRequestUrl, map);
        return map;
    }

    /**
     * get请求，拼接url
     *
     * @param url
     * @param params
     * @return 拼接后的url
     */
    public static String getUrlWithQueryString(String url, JsonParams params) {
        if (params != null) {
            String paramString = params.getEncodedParamString();
            // The separator depends on whether a query already exists: "/a" with k=v becomes
            // "/a?k=v", while "/a?p=1" becomes "/a?p=1&k=v". Null params return the URL unchanged.
            if (url.indexOf("?") == -1) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    /**
     * 添加必要参数
     *
     * @param url
     * @param params
     * @return
     */
    public static JsonParams addDefaultParams(String url, JsonParams params) {
        // A null argument gets a fresh set, so the returned object is always usable.
        if (params == null) {
            params = new JsonParams();
        }
        params.put("token", AccountUtils.getToken());
        params.put("user_key", AccountUtils.getUserKey());
        params.put("app_version", AppUtils.getVersionName());
        params.put("app_device", "Android");
        params.put("os_version", SystemUtils.getVersionCode());
        params.put("phone_model", SystemUtils.getPhoneModel());
        params.put("User-Agent", "food/android");
        params.put("channel", AppUtils.getChannel(FoodApplication.getContext()));
        otherSpecialParams(url, params);
        return params;
    }

    private static void otherSpecialParams(String url, JsonParams params) {
        if (!urlContainFoodOriFood(url)) {
            params.put("app_key", "food");
        }
    }

    private void otherSpecialHeader(String url, Map<String, String> map) {
        if (!urlContainFoodOriFood(url)) {
            map.put("app_key", "food");
        }
    }

    /**
     * Strips the scheme and tests the rest: a URL whose part after "://" is "ifood.host/x" gives
     * true. Without "://", the first seven characters are dropped instead. Any exception, such as
     * a null URL or one shorter than seven characters without a scheme, is printed and yields
     * false, which makes both callers add app_key.
     */
    private static boolean urlContainFoodOriFood(String url) {
        boolean b = false;
        try {
            int schemeEnd = url.indexOf("://");
            String s = schemeEnd == -1 ? url.substring(7) : url.substring(schemeEnd + 3);
            b = s.startsWith("food") || s.startsWith("ifood");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
