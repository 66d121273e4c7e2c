/*
 * Prepares addresses before a web page opens: handleUrl maps and decorates them, and
 * urlAppendParams adds one query parameter.
 */
package com.veldatia.food.util;

import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.food.volley.BaseJsonRequest;

/**
 * 打开网页前处理地址
 */
public class UrlUtils {

    /**
     * 网页地址: 设置了 food.api 时指向本机 (BlackTech.webUrl)，并带上登录与设备参数
     * (token、user_key、app_version、app_device …，见 BaseJsonRequest.addDefaultParams)。
     * 已带过参数 (有 app_device) 的地址不再重复添加，所以可以处理多次。
     */
    public static String handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = BlackTech.webUrl(url);
        // Non-http schemes and already decorated addresses are returned as mapped; the "http"
        // prefix also matches https.
        if (!url.startsWith("http") || url.contains("app_device=")) {
            return url;
        }
        return BaseJsonRequest.getUrlWithQueryString(url, BaseJsonRequest.addDefaultParams(url, null));
    }

    /**
     * 追加一个查询参数，值做 url 编码
     */
    public static String urlAppendParams(String url, String key, String value) {
        // Picks "?" or "&" depending on whether a query already exists. For example, ("a?x=1",
        // "k", "b c") gives "a?x=1&k=b%20c".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
