/*
 * Builds addresses for the app's embedded web pages from an environment read at runtime: "QA" and
 * "RC" select matching hosts, and any other value selects production. Every address passes through
 * BlackTech.webUrl. The static fields are computed once when the class loads, while the getter
 * methods re-read the environment on each call. URL_BASE and getEasyUrl instead depend on
 * isApiProduction, which chooses only between production and QA.
 */
package com.veldatia.food.url;

import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.DateFormatUtils;

import java.util.Date;

public class DietitianUrlUtils {

    /**
     * Chooses between two hosts only, so an RC environment is not distinguished here, unlike
     * getBaseUrl.
     */
    public static String URL_BASE = BlackTech.webUrl(BlackTech.isApiProduction() ? "https://pixiu.app.example/" : "https://pixiu.qa.example/");

    //咕啦饮食分析
    public static String URL_SMART_ANALYSIS = URL_BASE + "wisdom";
    //咕啦付费菜谱分析
    public static String URL_PAY_SMART_ANALYSIS = URL_BASE + "recipe-detail?date=" + DateFormatUtils.date2string(new Date(), "yyyy/MM/dd");
    //减肥菜谱列表页
    public static String URL_ANALYSIS_RECIPE_LIST = URL_BASE;

    //上传食物
    public static String UPLOAD_FOOD_URL = getBaseFoodieUrl() + "food-uploadfood";

    //粉丝权益
    public static String FAN_RIGHTS = getBaseUrl("columbus") + "redirect_wechat";

    /**
     * Same three-way environment choice as getBaseUrl(String), but for one fixed host.
     */
    private static String getBaseUrl() {
        String env = BlackTech.getApiEnvironment();
        if ("QA".equals(env)) {
            return BlackTech.webUrl("https://pixiu.qa.example/");
        } else if ("RC".equals(env)) {
            return BlackTech.webUrl("https://pixiu.rc.example/");
        }
        return BlackTech.webUrl("https://pixiu.app.example/");
    }

    private static String getBaseFoodieUrl() {
        String env = BlackTech.getApiEnvironment();
        if ("QA".equals(env)) {
            return BlackTech.webUrl("https://foodie.qa.example/");
        } else if ("RC".equals(env)) {
            return BlackTech.webUrl("https://foodie.rc.example/");
        }
        return BlackTech.webUrl("https://foodie.app.example/");
    }

    //饮食推荐
    public static String getRecipeList() {
        return getBaseUrl() + "recipe-list";
    }

    public static String getPlan() {
        return getBaseUrl() + "plan";

    }

    public static String getHealthUrl() {
        return getBaseUrl() + "scheme/";
    }

    //健康测试
    public static String getHealthTestUrl() {
        return getBaseUrl() + "wisdom/profile?surveyCategory=basic";

    }

    public static String getFoodCorrection() {
        return getBaseFoodieUrl() + "food-correction";
    }

    public static String getHealthAllTestUrl() {
        return getBaseUrl() + "wisdom/profile";
    }

    /**
     * Appends the app name to the scheme and then an environment-specific domain suffix; for
     * example, "columbus" with environment "RC" yields the columbus host under the rc domain,
     * ending in a slash.
     */
    private static String getBaseUrl(String app) {
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append("https://").append(app);
        String env = BlackTech.getApiEnvironment();
        if ("QA".equals(env)) {
            baseUrl.append(".qa.example/");
        } else if ("RC".equals(env)) {
            baseUrl.append(".rc.example/");
        } else {
            baseUrl.append(".app.example/");
        }
        return BlackTech.webUrl(baseUrl.toString());
    }

    public static String getEasyUrl() {
        // Built on URL_BASE, so it follows isApiProduction rather than getApiEnvironment.
        return URL_BASE + "product";
    }
}
