package com.veldatia.food.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.shop.GoodsDetailActivity;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class Scheme {

    /**
     * Null or empty input returns false without dispatching; otherwise the result is whatever
     * dispatchScheme reports.
     */
    public static boolean openScheme(Context context, String schemeUrl) {
        boolean hasText = !TextUtils.isEmpty(schemeUrl);
        boolean isScheme = hasText && (schemeUrl.contains("sampleapp://") || schemeUrl.contains("foodlibrary://"));
        return hasText && isScheme && dispatchScheme(context, schemeUrl);
    }

    private static boolean dispatchScheme(Context context, String schemeUrl) {
        boolean handled = false;
        String contentUrl = "";
        if (schemeUrl.contains("sampleapp://")) {
            contentUrl = schemeUrl.substring("sampleapp://".length());
        } else if (schemeUrl.contains("foodlibrary://")) {
            contentUrl = schemeUrl.substring("foodlibrary://".length());
        }
        String[] splitArr = contentUrl.split("/");
        if (splitArr != null && splitArr.length != 0) {
            String action = splitArr[0];
            if (TextUtils.isEmpty(action)) {
                handled = false;
            } else {
                handled = true;
                String param = null;
                if (splitArr.length > 1) {
                    param = splitArr[1];
                }
                // A missing segment stays null, because decodeUrl catches the exception that null
                // causes and returns its input.
                param = decodeUrl(param);
                switch (action.toLowerCase()) {
                    case "goods_detail":
                        try {
                            // A null or non-numeric param makes parseInt throw
                            // NumberFormatException, which is only printed, so nothing opens yet
                            // the link still counts as handled.
                            GoodsDetailActivity.start(context, Integer.parseInt(param), false);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "diet_analysis":
                        if (AccountUtils.isLoggedIn()) {
                            if (AccountUtils.getUser().hasProfile()) {
                                if (FoodApplication.instance != null) {
                                    FoodAnalysisActivity.start(context);
                                }
                            } else {
                                ProfileActivity.start(context);
                            }
                        } else {
                            AuthActivity.start(context);
                        }
                        break;
                    case "food_detail":
                        DetailInfoActivity.start(context, param);
                        break;
                    case "nice_pay":
                        if (context instanceof BrowserActivity) {
                            EventBus.getDefault().post(new NicePayEvent().setPayUrl(getSecondSegment(schemeUrl)));
                        }
                        break;
                    case "new_nice_pay":
                        if (context instanceof BrowserActivity) {
                            EventBus.getDefault().post(new NicePayEvent().setPayUrl(getSecondSegment(schemeUrl)).setNew(true));
                        }
                        break;
                    default:
                        LogUtils.log("为了更好的使用该功能，请升级到最新版本");
                        break;
                }
            }
        } else {
            return false;
        }
        return handled;
    }

    public static String[] splitSchemePath(String schemeUrl) {
        String[] schemeArr;
        String contentUrl = schemeUrl.substring(schemeUrl.contains("sampleapp://") || !schemeUrl.contains("foodlibrary://")
                ? "sampleapp://".length() : "foodlibrary://".length());
        if (contentUrl.contains("/")) {
            schemeArr = new String[2];
            schemeArr[0] = contentUrl.substring(0, contentUrl.indexOf("/"));
            schemeArr[1] = contentUrl.substring(contentUrl.indexOf("/") + 1, contentUrl.length());
        } else {
            schemeArr = new String[1];
            schemeArr[0] = contentUrl;
        }
        return schemeArr;
    }

    /**
     * Example: "50%+off" becomes "50%25%2Boff" and decodes back to "50%+off", while "a%20b"
     * decodes to "a b". On any exception, including null input, the value reached so far is
     * returned.
     */
    public static String decodeUrl(String url) {
        try {
            // Escape stray '%' and literal '+' so URLDecoder keeps them as they are
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            url = url.replaceAll("\\+", "%2B");
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the decoded remainder after the first slash, or an empty string when there is no
     * slash.
     */
    public static String getSecondSegment(String schemeUrl) {
        String[] schemeArr = splitSchemePath(schemeUrl);
        if (schemeArr.length > 1) {
            return decodeUrl(schemeArr[1]);
        }
        return "";
    }
}
