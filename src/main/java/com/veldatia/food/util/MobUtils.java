/*
 * Wraps ShareSDK for sharing and third-party sign-in, plus the app's own password login and
 * profile fetch. A third-party login starts in onThirdAuth, which asks the chosen platform for the
 * current user. It then reads identity, token, nickname, avatar and expiry from the platform's
 * stored data and hands them to doLogin. doLogin posts them to the passport server and reports
 * through OnLoginListener. bindThirdAuth collects the same values but passes them to a binding
 * callback and shows failures as toasts. updateProfile fetches the signed-in profile, stores it,
 * posts a LoginEvent and finishes the calling activity.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.new_app.account.helper.BindThirdAuthCallback;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.volley.client.PassportClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MobUtils {

    public static final String PROVIDER_LEIYU = "leyu";
    /**
     * The weixin, sina_weibo and qq_zone values are what changePlatNameToProvider sends as the
     * provider of an SNS login.
     */
    public static final String PROVIDER_WEIXIN = "weixin";
    public static final String PROVIDER_TENCENT_WEIBO = "tencent_weibo";
    public static final String PROVIDER_QQZONE = "qq_zone";
    public static final String PROVIDER_WEIBO = "sina_weibo";

    public static void onKeyShare(Context context, String title,
                                  String text,
                                  String url,
                                  String imgUrl) {
        // Blank link and image values become empty strings, so the share dialog never receives
        // null for them.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setSilent(true);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setImageUrl(imgUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                // A null platform maps to an empty name, which matches no platform, so no text is
                // changed.
                String platformName = platform == null ? "" : platform.getName();
                if (SinaWeibo.NAME.equals(platformName)) {
                    // Weibo shows no link card, so append the url to the text
                    if (params.getShareType() == 4) {
                        params.setText(params.getText() + params.getUrl());
                    }
                }
            }
        });
        oks.show(context);
    }

    public static void onBooheeLogin(final Activity activity, String username,
                                     String password,
                                     final OnLoginListener l) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("login", username);
        jsonParams.put("password", password);
        // The listener hears of success only after AccountUtils.login has stored the response.
        PassportClient.post("/api/v1/users/login", jsonParams, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                AccountUtils.login(object);
                l.onLogin(true, activity.getString(R.string.login_success));
            }

            @Override
            public void fail(String msg) {
                // A failure message containing that network-error phrase is passed on unchanged;
                // every other failure reaches the listener as a parameter error.
                if (msg.contains("网络异常")) {
                    l.onLogin(false, msg);
                } else {
                    l.onLogin(false, activity.getString(R.string.login_parameter_error));
                }
            }
        });
    }

    public static void onThirdAuth(final Activity activity, final String platName,
                                   final OnLoginListener l) {
        Platform platform = ShareSDK.getPlatform(platName);
        // 使用网页授权
        platform.SSOSetting(false);
        // The listener must be set before showUser is called, since showUser reports its outcome
        // through it.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                // 8: user info action
                if (8 != i) {
                    l.onLogin(false, activity.getString(R.string.auth_data_error));
                    return;
                }
                PlatformDb db = platform.getDb();
                String identify = "";
                // WeChat identifies the user by the unionid in the returned user-info map, while
                // Weibo and QZone use the platform's stored user id; any other platform name
                // leaves the identity empty.
                if (Wechat.NAME.equals(platName)) {
                    Object unionid = hashMap.get("unionid");
                    identify = unionid.toString();
                } else if (SinaWeibo.NAME.equals(platName)) {
                    identify = db.getUserId();
                } else if (QZone.NAME.equals(platName)) {
                    identify = db.getUserId();
                }
                String accessToken = db.getToken();
                String nickName = db.getUserName();
                String avatarUrl = db.getUserIcon();
                // The token expiry, held as epoch milliseconds, is turned into a formatted
                // date-time string for the server.
                String expiresAt = DateFormatUtils.date2string(new Date(db.getExpiresTime()), "yyyy-MM-dd HH:mm:ss");

                doLogin(activity, platName, l, identify, accessToken, nickName, avatarUrl, expiresAt);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only the exception's simple class name reaches the listener, not its message.
                l.onLogin(false, throwable.getClass().getSimpleName());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                l.onLogin(false, activity.getString(R.string.auth_cancel));
            }
        });
        platform.showUser(null);
    }

    /**
     * Collects the same values as onThirdAuth but hands them to the binding callback instead of
     * the server; the callback takes avatarUrl before nickName. Failures and cancels show a toast
     * and never reach the callback.
     */
    public static void bindThirdAuth(final Activity activity, final String platName, final BindThirdAuthCallback l) {
        Platform platform = ShareSDK.getPlatform(platName);
        // 使用网页授权
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                // 8: user info action
                if (8 != i) {
                    BHToastUtil.show(activity.getString(R.string.auth_data_error));
                    return;
                }
                PlatformDb db = platform.getDb();
                String identify = "";
                if (Wechat.NAME.equals(platName)) {
                    Object unionid = hashMap.get("unionid");
                    identify = unionid.toString();
                } else if (SinaWeibo.NAME.equals(platName)) {
                    identify = db.getUserId();
                } else if (QZone.NAME.equals(platName)) {
                    identify = db.getUserId();
                }
                String accessToken = db.getToken();
                String nickName = db.getUserName();
                String avatarUrl = db.getUserIcon();
                String expiresAt = DateFormatUtils.date2string(new Date(db.getExpiresTime()), "yyyy-MM-dd HH:mm:ss");
                l.bindThirdAuth(identify, accessToken, avatarUrl, nickName, expiresAt);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                BHToastUtil.show(throwable.getClass().getSimpleName());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                BHToastUtil.show(activity.getString(R.string.auth_cancel));
            }
        });
        platform.showUser(null);
    }


    /**
     * Nests the SNS fields under user_connection and maps the ShareSDK name to a provider string.
     * On success, the platform's nickname and avatar travel with the server response to the
     * six-argument onLogin.
     */
    private static void doLogin(final Activity activity, final String platName, final OnLoginListener l, String
            identify, String accessToken, final String nickName, final String avatarUrl, String expiresAt) {
        try {
            JsonParams jsonParams = new JsonParams();
            jsonParams.put("identity", identify);
            jsonParams.put("access_token", accessToken);
            jsonParams.put("nickname", nickName);
            jsonParams.put("avatar_url", avatarUrl);
            jsonParams.put("provider", changePlatNameToProvider(platName));
            jsonParams.put("expires_at", expiresAt);
            JsonParams jsonParamAll = new JsonParams();
            jsonParamAll.put("user_connection", jsonParams);
            PassportClient.post("/api/v1/user_connections/authenticate_sns", jsonParamAll, activity,
                    new JsonCallback(activity) {
                        @Override
                        public void ok(JSONObject data) {
                            l.onLogin(true, activity.getString(R.string.login_success),
                                    nickName, avatarUrl, data, platName);
                        }

                        @Override
                        public void fail(String msg) {
                            l.onLogin(false, msg);
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while building or sending the request is printed, and the
            // listener is not called.
            e.printStackTrace();
        }
    }

    public static void updateProfile(final Activity activity) {
        BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(activity) {
            @Override
            public void ok(JSONObject data) {
                // super.ok runs the base JsonCallback handling before the profile is parsed.
                super.ok(data);
                User user = User.parse(data.optJSONObject("profile").toString());
                // If the profile can't be parsed into a User, nothing is stored and the activity
                // stays open.
                if (user != null) {
                    // The analytics login with distinct_id happens before any local state is
                    // saved.
                    SensorsDataAPI.sharedInstance().login(user.distinct_id);
                    saveUserDataAndLogin(user, activity);
                }
            }
        }, activity);
    }

    /**
     * Order matters here. The user is stored before ProfileActivity may be opened, the LoginEvent
     * is posted only after name and avatar are saved, and the calling activity finishes last.
     */
    private static void saveUserDataAndLogin(User user, Activity activity) {
        AccountUtils.setUser(user);
        if (!user.hasProfile()) {
            ProfileActivity.comeOnBaby(activity);
        }
        AccountUtils.setUserName(user.user_name);
        AccountUtils.setAvatarUrl(user.avatar_url);
        EventBus.getDefault().post(new LoginEvent());
        activity.finish();
    }

    private static String changePlatNameToProvider(String platName) {
        if (TextUtils.isEmpty(platName)) {
            return "";
        }
        String provider = "";
        // Both WeChat chat and Moments map to weixin, and Weibo and QZone have their own values;
        // any other name gives an empty provider.
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)) {
            provider = PROVIDER_WEIXIN;
        } else if (SinaWeibo.NAME.equals(platName)) {
            provider = PROVIDER_WEIBO;
        } else if (QZone.NAME.equals(platName)) {
            provider = PROVIDER_QQZONE;
        }
        return provider;
    }

    /**
     * The two-argument onLogin carries failures and password-login success. The six-argument form
     * carries SNS success with the platform's nickname, avatar, server data and platform name.
     */
    public interface OnLoginListener {
        void onLogin(boolean success, String msg);

        void onLogin(boolean success, String msg, String nickName,
                     String avatarUrl, JSONObject data, String platName);
    }
}
