/*
 * Static helpers over one private SharedPreferences file holding the login state and two per-user
 * flags. The login methods store every account key from a login response at once. The getters read
 * them back with empty-string or boolean defaults, and logout empties the whole file. Login status
 * depends on the token alone.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.model.User;

import org.json.JSONObject;

/**
 * 登录状态: token、user_key、当前用户 (model.User 的 JSON)、昵称与头像，保存在本地。
 * 登录接口的应答形如 {"token":"..","user":{"user_key":"..",..}}。
 */
public class AccountUtils {

    private static final String PREFS = "account";

    private static final String TOKEN      = "token";
    private static final String USER_KEY   = "user_key";
    private static final String USER       = "user";
    private static final String USER_NAME  = "user_name";
    private static final String AVATAR_URL = "avatar_url";
    private static final String IS_VIP     = "is_vip";
    private static final String SHOW_HOME_RECOMMEND_GOODS = "show_home_recommend_goods";

    /**
     * True once a non-empty token is stored; a response without "token" stores "" and so leaves
     * the user logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return prefs().getString(TOKEN, "");
    }

    public static String getUserKey() {
        return prefs().getString(USER_KEY, "");
    }

    /**
     * 未登录时为 null
     */
    public static User getUser() {
        return User.parse(prefs().getString(USER, ""));
    }

    public static void setUser(User user) {
        // Saves user.toString(), which getUser hands back to User.parse.
        prefs().edit().putString(USER, user.toString()).apply();
    }

    public static String getUserName() {
        return prefs().getString(USER_NAME, "");
    }

    public static void setUserName(String userName) {
        prefs().edit().putString(USER_NAME, userName).apply();
    }

    public static String getAvatarUrl() {
        return prefs().getString(AVATAR_URL, "");
    }

    public static void setAvatarUrl(String avatarUrl) {
        prefs().edit().putString(AVATAR_URL, avatarUrl).apply();
    }

    /**
     * 用登录接口的应答登录: 保存 token 和 user
     */
    public static void login(JSONObject loginJson) {
        // Empty fallbacks, so a user without name or avatar is saved with empty ones.
        login("", "", loginJson);
    }

    /**
     * 同 login(JSONObject)；用户没有昵称或头像时用第三方账号的 nickname 和 avatarUrl。
     */
    public static void login(String nickname, String avatarUrl, JSONObject loginJson) {
        JSONObject userJson = loginJson.optJSONObject("user");
        User user = userJson == null ? null : User.parse(userJson.toString());
        // A response without "user", or one User.parse returns null for, still logs in with a
        // fresh User.
        if (user == null) {
            user = new User();
        }
        // login("x", "", json) with an empty server user_name saves "x"; a non-empty server name
        // is kept.
        if (TextUtils.isEmpty(user.user_name)) {
            user.user_name = nickname;
        }
        if (TextUtils.isEmpty(user.avatar_url)) {
            user.avatar_url = avatarUrl;
        }
        // All five keys go through one editor and one apply, so the account fields are written
        // together.
        prefs().edit()
               .putString(TOKEN, loginJson.optString("token"))
               .putString(USER_KEY, user.user_key)
               .putString(USER, user.toString())
               .putString(USER_NAME, user.user_name)
               .putString(AVATAR_URL, user.avatar_url)
               .apply();
    }

    public static void logout() {
        // Clears the whole file, so the VIP flag resets to false and the recommend-goods choice to
        // true.
        prefs().edit().clear().apply();
    }

    /**
     * 智能营养分析是否已开通
     */
    public static boolean getIsVip() {
        return prefs().getBoolean(IS_VIP, false);
    }

    public static void setVip(boolean isVip) {
        prefs().edit().putBoolean(IS_VIP, isVip).apply();
    }

    /**
     * 首页是否展示推荐商品 (用户可选择不再展示)
     */
    public static boolean hasShowHomeRecommendGoods() {
        // Defaults to true, so the goods show until the user turns them off.
        return prefs().getBoolean(SHOW_HOME_RECOMMEND_GOODS, true);
    }

    public static void showHomeRecommendGoods(boolean show) {
        prefs().edit().putBoolean(SHOW_HOME_RECOMMEND_GOODS, show).apply();
    }

    private static SharedPreferences prefs() {
        return FoodApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
