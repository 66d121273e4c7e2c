package com.veldatia.food.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodDetailV2Activity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.home.activity.FoodWebActivity;
import com.veldatia.food.model.FanRightInfo;
import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.List;

public class BooHeeScheme {

    /**
     * SCHEME and BOOHEE are the two link prefixes; the lower-case key constants below are matched
     * against the first path segment after them.
     */
    public static final String SCHEME         = "foodlibrary://";
    public static final String BOOHEE         = "boohee://";
    public static final String FOOD_DETAIL    = "food_detail";
    public static final String DIET_ANALYSIS  = "diet_analysis";
    public static final String SCAN_CODE      = "scan_code";
    public static final String EVENT_DIETARY_PATTERNS = "event://dietary_patterns";
    public static final String GOODS_DETAIL   = "goods_detail";
    public static final String NICE_PAY       = "nice_pay";
    public static final String NEW_NICE_PAY   = "new_nice_pay";
    public static final String PHONE_LOGIN    = "phonelogin";
    public static final String COPY_TO_WECHAT = "copy_to_wechat";
    public static final String FOOD_RECOMMEND_DETAIL_URL = "food_recommend_detail";
    public static final String WEB_CLOSE      = BOOHEE + "web_close";
    public static final String FOOD_DETAIL_V2_URL = "food_detail_v2";
    public static final String JUMP_MINI_PROGRAM  = "mini_program";

    /**
     * Returns false without side effects for empty input or input that has neither prefix nor
     * "http"; otherwise the result comes from params.
     */
    public static boolean handleScheme(final Context context, final String url) {
        boolean hasUrl = !TextUtils.isEmpty(url);
        boolean isValidUrl = false;
        if (hasUrl && (url.contains(BooHeeScheme.BOOHEE) || url.contains(BooHeeScheme.SCHEME) || url.contains("http"))) {
            isValidUrl = true;
        }
        if (!hasUrl || !isValidUrl) return false;
        return params(context, url);
    }

    private static boolean params(final Context context, final String url) {
        String schemePath = "";
        // BOOHEE is tested first, so a URL containing both prefixes is cut by BOOHEE's length.
        if (url.contains(BOOHEE)) {
            int prefixLength = BooHeeScheme.BOOHEE.length();
            schemePath = url.substring(prefixLength);
        } else if (url.contains(SCHEME)) {
            int prefixLength = BooHeeScheme.SCHEME.length();
            schemePath = url.substring(prefixLength);
        } else if (url.contains("http")) {
            // Web URLs are opened in BrowserActivity but reported as unhandled by returning false.
            BrowserActivity.comeOnBaby(context, url);
            return false;
        }
        String[] params = schemePath.split("/");
        // split never returns null; an empty path yields one empty element, which the isEmpty
        // check below rejects.
        if (params == null || params.length == 0) return false;
        String schemeKey = params[0];
        if (TextUtils.isEmpty(schemeKey)) return false;
        String schemeValue = null;
        if (params.length > 1) {
            schemeValue = params[1];
        }
        // 修复scheme url 参数编码存在非法字符%，导致Uri.decode解码失败，采用以下方案
        schemeValue = replaceAndDecode(schemeValue);
        switch (schemeKey.toLowerCase()) {
            case FOOD_DETAIL:
                DetailInfoActivity.comeOnBaby(context, schemeValue);
                break;
            case NICE_PAY:
                // 唤起 app 支付
                if(context instanceof BrowserActivity){
                    EventBus.getDefault().post(new NicePayEvent().setPayUrl(parserSchemeParam(url)));
                }
                break;
            case NEW_NICE_PAY:
                if(context instanceof BrowserActivity){
                    EventBus.getDefault().post(new NicePayEvent().setPayUrl(parserSchemeParam(url)).setNew(true));
                }
                break;
            case PHONE_LOGIN:
                break;
            case DIET_ANALYSIS:
                // Logged-out users go to AuthActivity, users without a profile go to
                // ProfileActivity, and the analysis screen opens only when
                // FoodApplication.analysis is non-null.
                if (AccountUtils.isLogin()) {
                    if (!AccountUtils.getUser().hasProfile()) {
                        ProfileActivity.comeOnBaby(context);
                    } else {
                        if (FoodApplication.analysis != null){
                            FoodAnalysisActivity.comeOnBaby(context);
                        }
                    }
                } else {
                    AuthActivity.comeOnBaby(context);
                }
                break;
            case COPY_TO_WECHAT:
                // Sets isShowClose on the current user's entry in the stored fan_rights_list,
                // appending a new entry when none matches, saves the list back, records an
                // analytics event, then opens WeChat with the value on the clipboard.
                List<FanRightInfo> list = ListDataSave.getList("fan_rights_list", FanRightInfo.class);
                boolean found = false;
                for (FanRightInfo info : list) {
                    if (info.user_key.equals(AccountUtils.getUserKey())) {
                        info.isShowClose = true;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    list.add(new FanRightInfo(AccountUtils.getUserKey(), false, true));
                }
                ListDataSave.saveList("fan_rights_list", list);
                SensorsUtils.app_food_wechat_open();
                AppUtils.jumpWeChat(context, schemeValue);
                break;
            case FOOD_RECOMMEND_DETAIL_URL:
                try {
                    // Example: value 12 loads food_ranking_list.html?id=12&favorite=false in
                    // FoodWebActivity; a non-numeric value lands in the catch and the link still
                    // returns true.
                    int id = Integer.parseInt(schemeValue);
                    Intent intent = new Intent();
                    String lastUrl = String.format("file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false", id);
                    intent.setClass(context, FoodWebActivity.class);
                    intent.putExtra("url", lastUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // 如果 用户乱传意思不被别的字符串 简单的catch一下
                }
                break;
            case FOOD_DETAIL_V2_URL:
                FoodDetailV2Activity.comeOnBaby(context,schemeValue,false,new Intent());
                break;
            case JUMP_MINI_PROGRAM:
                // The dialog's 继续 button runs wxLaunchMiniProgram with the full original URL,
                // which it splits again itself.
                DetachableClickListener listener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wxLaunchMiniProgram(context, url);
                    }
                });
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage("将跳转至微信小程序")
                        .setPositiveButton("拒绝", null)
                        .setNegativeButton("继续", listener)
                        .create();
                dialog.show();
                listener.clearOnDetach(dialog);
                break;
            case SCAN_CODE:
                // The scanner is started only from a FragmentActivity and only when
                // requestCameraPermission returns true.
                if (context instanceof FragmentActivity) {
                    if (PermissionUtils.requestCameraPermission((FragmentActivity) context)){
                        ScannerActivity.startScannerForResult(context, 175);
                    }
                }
                break;
            default:
                // Unknown keys show an upgrade hint but still return true.
                LogUtils.showShort("为了更好的使用该功能，请升级到最新版本");
        }
        return true;
    }

    /**
     * 解析scheme协议
     *
     * @return String[]{key, 参数} 或者 String[]{key}
     */
    public static String[] parseSchemeUrl(final String schemeURL) {

        int schemeLength = (!schemeURL.contains(BooHeeScheme.BOOHEE) && schemeURL.contains(BooHeeScheme.SCHEME))
                ? BooHeeScheme.SCHEME.length() : BooHeeScheme.BOOHEE.length();

        String param = schemeURL.substring(schemeLength);

        if (param.contains("/")) {
            return new String[]{param.substring(0, param.indexOf("/")),
                    param.substring(param.indexOf("/") + 1, param.length())};
        } else {
            return new String[]{param};
        }

    }

    /**
     *  URLDecode之前需要将"%"替换掉，不然出现错误
     */
    public static String replaceAndDecode(String schemeParam) {
        // Escapes each % not followed by two hex digits as %25 and each + as %2B before decoding,
        // so stray percent signs do not make URLDecoder throw and plus signs are not turned into
        // spaces. Example: 50%+off becomes 50%25%2Boff and decodes back to 50%+off. On an
        // exception the string as processed so far is returned, and null stays null.
        try {
            // 替换
            schemeParam = schemeParam.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            schemeParam = schemeParam.replaceAll("\\+", "%2B");
            schemeParam = URLDecoder.decode(schemeParam, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schemeParam;
    }

    /**
     * 获得scheme 的参数
     */
    public static String parserSchemeParam(final String schUrl) {

        String[] parse = BooHeeScheme.parseSchemeUrl(schUrl);
        // Returns the decoded remainder after the key, or "" when no "/" follows the prefix.
        return parse.length > 1 ? BooHeeScheme.replaceAndDecode(parse[1]) : "";

    }

    public static void parserUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        // Checks run in this order, so an http URL containing mini_program still opens in the
        // browser; mini-program links here skip the confirmation dialog that params shows, and
        // input matching none of the checks is ignored.
        if (url.startsWith("http")) {
            BrowserActivity.comeOnBaby(context, url);
        } else if (url.contains(BooHeeScheme.JUMP_MINI_PROGRAM)) {
            wxLaunchMiniProgram(context, url);
        } else if (url.startsWith("foodlibrary://")) {
            BooHeeScheme.handleScheme(context, url);
        }
    }

    private static void wxLaunchMiniProgram(Context context, String url) {
        // The app id comes from R.string.wx_id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, FoodApplication.getContext().getResources().getString(R.string.wx_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String[] schUrl = url.split("mini_program/");
        if (schUrl.length == 2) {
            schUrl[1] = replaceAndDecode(schUrl[1]);
            if (!schUrl[1].contains("/")) {
                req.userName = schUrl[1];
            } else {
                req.userName = schUrl[1].substring(0, schUrl[1].indexOf("/")); // 填小程序原始id
                req.path = schUrl[1].substring(schUrl[1].indexOf("/") + 1, schUrl[1].length());////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

}
