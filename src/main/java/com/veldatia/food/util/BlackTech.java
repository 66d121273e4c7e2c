/*
 * Keeps the chosen server environment name in its own SharedPreferences file, so
 * AccountUtils.logout leaves it alone. setApiEnvironment only stores the name; switchApi logs out
 * and restarts the app from its launch activity. webUrl rewrites page addresses for a local server
 * named by a system property.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

/**
 * 接口环境: "PRO" 正式、"RC" 预发布、"QA" 测试，保存在本地；摇一摇可切换。
 * 另有一个本机设置: Java 系统属性 food.api (如 http://127.0.0.1:8080)，设置后所有接口和网页都指向它。
 */
public class BlackTech {

    public static final String API_PRO = "PRO";

    private static final String PREFS = "black_tech";
    private static final String KEY_API_ENVIRONMENT = "api_environment";

    public static String getApiEnvironment() {
        return prefs().getString(KEY_API_ENVIRONMENT, API_PRO);
    }

    public static void setApiEnvironment(String environment) {
        // commit writes synchronously, unlike the apply calls in AccountUtils, so the name is
        // stored before the method returns.
        prefs().edit().putString(KEY_API_ENVIRONMENT, environment).commit();
    }

    public static boolean isApiProduction() {
        return API_PRO.equals(getApiEnvironment());
    }

    /**
     * 换了环境，原来的登录态在新环境无效: 退出登录，从启动页重新打开应用。
     */
    public static void switchApi(Activity activity) {
        // Logout runs before the restart, so the new task starts logged out.
        AccountUtils.logout();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK drops the current task; without a launch intent, the
            // activity still finishes with no restart.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * 本机接口地址 (系统属性 food.api)，未设置时为 null。
     */
    public static String getLocalApi() {
        return System.getProperty("food.api");
    }

    /**
     * 设置了 food.api 时，把网页地址 http(s)://host/path 改为 {food.api}/web/host/path；否则原样返回。
     */
    public static String webUrl(String url) {
        String local = getLocalApi();
        // No local server, a null URL, or a URL already on the local server is returned as is, so
        // rewriting twice changes nothing.
        if (TextUtils.isEmpty(local) || url == null || url.startsWith(local)) {
            return url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return local + "/web/" + url.substring(url.indexOf("://") + 3);
        }
        return url;
    }

    private static SharedPreferences prefs() {
        return FoodApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
