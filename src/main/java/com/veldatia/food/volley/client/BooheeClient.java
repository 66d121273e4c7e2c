/*
 * Turns a service key and a path into a Volley request. getBaseUrl picks the scheme and host, and
 * sendRequest builds a BaseJsonRequest and queues it on the shared VolleyUtil queue. The verb
 * helpers only fix the HTTP method, and a GET with params moves them into the url instead of the
 * body. Each instance holds only its key, so build can be called for every request.
 */
package com.veldatia.food.volley.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.volley.BaseJsonRequest;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

/**
 * 按接口 key (food、ifood、record、one、gold、bingo、passport、columbus) 发送 JSON 请求。
 * 主机为 {key}.app.example (QA、RC 环境为 {key}.qa.example、{key}.rc.example)；
 * 设置了系统属性 food.api 时为 {food.api}/{key}。
 */
public class BooheeClient {

    /**
     * The service key, fixed for the instance and built into every url it makes.
     */
    private final String mKey;

    private BooheeClient(String key) {
        mKey = key;
    }

    public static BooheeClient build(String key) {
        return new BooheeClient(key);
    }

    /**
     * 不带 scheme 的主机，如 "food.app.example"
     */
    public static String getHost(String key) {
        String local = BlackTech.getLocalApi();
        if (!TextUtils.isEmpty(local)) {
            return local.substring(local.indexOf("://") + 3) + "/" + key;
        }
        return environmentHost(key);
    }

    /**
     * 带 scheme 的主机，如 "https://food.app.example"
     */
    public static String getBaseUrl(String key) {
        String local = BlackTech.getLocalApi();
        if (!TextUtils.isEmpty(local)) {
            return local + "/" + key;
        }
        return "https://" + getHost(key);
    }

    private static String environmentHost(String key) {
        // Any environment other than "QA" or "RC", null included, falls through to the production
        // host.
        String env = BlackTech.getApiEnvironment();
        if ("QA".equals(env)) {
            return key + ".qa.example";
        } else if ("RC".equals(env)) {
            return key + ".rc.example";
        }
        return key + ".app.example";
    }

    public void get(String path, JsonCallback callback, Context context) {
        sendRequest(Request.Method.GET, path, null, callback, context);
    }

    /**
     * params 拼在 url 的查询串里
     */
    public void get(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.GET, BaseJsonRequest.getUrlWithQueryString(path, params), null,
                callback, context);
    }

    public void post(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.POST, path, params, callback, context);
    }

    public void put(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.PUT, path, params, callback, context);
    }

    public void delete(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.DELETE, path, params, callback, context);
    }

    /**
     * 方法总是明确给出，所以 params 为 null 的 POST、DELETE 仍按原方法发送 (不会变成 GET)。
     */
    public void sendRequest(int method, String path, JsonParams params, JsonCallback callback,
                            Context context) {
        // callback serves as both the success and the error listener, and the url is the base url
        // plus path, so path must begin with a slash.
        BaseJsonRequest request = new BaseJsonRequest(method, getBaseUrl(mKey) + path, params,
                callback, callback);
        // Tagging with the context lets Volley's RequestQueue.cancelAll(context) drop the requests
        // of one screen.
        request.setTag(context);
        // VolleyUtil.initialize must have run first, because getRequestQueue returns its field as
        // it is.
        VolleyUtil.getRequestQueue().add(request);
    }

    /**
     * 本 key 主机上的网页地址
     */
    public String getWebURL(String path) {
        // Uses environmentHost directly, so the local api setting never changes web urls.
        return BlackTech.webUrl("https://" + environmentHost(mKey) + path);
    }
}
