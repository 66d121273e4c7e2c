package com.veldatia.food.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.mcxiaoke.packer.helper.PackerNg;

import java.util.List;

public class AppUtils {

    public static final String FOOD_PACKAGE_NAME     = "com.veldatia.food";
    public static final String SECRET_PACKAGE_NAME     = "com.veldatia.secret";
    public static final String BOOHEE_PACKAGE_NAME   = "com.veldatia.one";
    public static final String LIGHT_PACKAGE_NAME     = "com.veldatia.light";
    public static final String WECHAT_PACKAGE_NAME     = "com.tencent.mm";

    /**
     * Set on the first isAllScreenDevice call whatever the outcome; from then on the cached
     * mIsAllScreenDevice is returned without touching the display, so the answer is fixed for the
     * process.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    /**
     * 是否全面屏
     */
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is raised before any check, so a pre-LOLLIPOP device or a missing WindowManager
        // is also cached as false for good.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;

        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            float width = 0f;
            float height = 0f;
            display.getRealSize(point);
            // getRealSize reports the full display without subtracting window decor; putting the
            // shorter side in width makes the ratio the same in portrait and landscape.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }

            // Example: 1080x2160 gives 2.0 and counts as all-screen; 1080x1920 gives about 1.78
            // and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }

        }
        return mIsAllScreenDevice;
    }

    /**
     * Looks up the running package's info through the application context; any exception is
     * printed and null is returned.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            PackageInfo info = FoodApplication.getContext().getPackageManager()
                    .getPackageInfo(FoodApplication.getContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as getVersionName, falling back to 0 when it fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo info = FoodApplication.getContext()
                    .getPackageManager()
                    .getPackageInfo(FoodApplication.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static final String ICON_URL = "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256";

    /**
     * Starts the package's launcher intent when the package is present, otherwise opens its market
     * page; launchLight and launchSecret repeat this with their own package names.
     */
    public static void launchBoohee(Context context) {
        if (isAppInstalled(context, BOOHEE_PACKAGE_NAME)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(BOOHEE_PACKAGE_NAME));
        } else {
            goToMarket(context, BOOHEE_PACKAGE_NAME);
        }
    }

    public static void launchLight(Context context) {
        if (isAppInstalled(context, LIGHT_PACKAGE_NAME)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(LIGHT_PACKAGE_NAME));
        } else {
            goToMarket(context, LIGHT_PACKAGE_NAME);
        }
    }

    public static void launchSecret(Context context) {
        String packageName = "com.veldatia.secret";
        if (isAppInstalled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            goToMarket(context, packageName);
        }
    }

    /**
     * uri is taken as a package name; the package counts as installed exactly when getPackageInfo
     * does not throw NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        try {
            context.getPackageManager().getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns the UUID stored by PrefUtils rather than reading any device identifier.
     */
    public static String getIMEI() {
        return PrefUtils.getUUID();
    }

    /**
     * Uses & when the URL already has a query, so a/b?x=1 becomes a/b?x=1&token=T and a/b becomes
     * a/b?token=T; null or empty input yields "".
     */
    public static String urlAddToken(String url) {
        if (TextUtils.isEmpty(url)) return "";

        if (url.contains("?")) {
            return url + "&token=" + AccountUtils.getToken();
        } else {
            return url + "?token=" + AccountUtils.getToken();
        }
    }

    /**
     * 将过大的字符串先截一截
     */
    public static String getShowString(String content, int maxSize) {
        // Null or empty content comes back unchanged; for "abcdef" with maxSize 4 the result is
        // "abcd...", so output can be three characters longer than maxSize.
        if (TextUtils.isEmpty(content)) return content;
        if (content.length() > maxSize) {
            return content.substring(0, maxSize) + "...";
        } else {
            return content;
        }
    }

    public static String getChannel(Context context) {
        String channel = "";
        int currentVersionCode = SystemUtils.getAppVersionCode();
        LogUtils.showLog("当前的VersionCode:" + currentVersionCode);
        int appVersionCode = PrefUtils.getAppVersionCode();
        LogUtils.showLog("缓存的VersionCode:" + appVersionCode);
        // The cached channel is trusted only while the stored version code equals the current one,
        // so an app update forces a fresh read.
        if (currentVersionCode == appVersionCode) {
            //如果当前和缓存的一样，则尝试读取缓存的
            channel = PrefUtils.getChannel();
            LogUtils.showLog("缓存的channel:" + channel);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = PackerNg.getMarket(context);
            LogUtils.showLog("MetaInf的channel:" + channel);
            // The channel is stored even when empty; an empty cache then fails the isEmpty check
            // and PackerNg is read again on every call.
            PrefUtils.setChannel(channel);
            PrefUtils.setAppVersionCode(currentVersionCode);
        }
        // When neither the cache nor PackerNg yields a value, the literal "boohee" is returned.
        return TextUtils.isEmpty(channel) ? "boohee" : channel;
    }

    /**
     * 发送邮件
     */
    public static void sendEmail(Context context) {
        try {
            // Builds a mailto intent to R.string.more_email with the app version, brand, model,
            // release and SDK level in the body; without a mail app the error string is shown
            // through LogUtils.
            String versiong = "\n" + "APP版本：" + SystemUtils.getAppVersionName(context);
            String brand = "\n" + "手机品牌：" + Build.BRAND;
            String model = "\n" + "手机型号：" + Build.MODEL;
            String release = "\n" + "系统版本：" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
            Uri uri = Uri.parse("mailto:" + context.getString(R.string.more_email));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n以下信息有助于我们更好的了解您的问题：" + versiong + brand + model + release);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.showLong(context.getString(R.string.more_email_error));
            e.printStackTrace();
        }
    }

    /**
     * Walks every installed package looking for WECHAT_PACKAGE_NAME; a null list or no match gives
     * false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(WECHAT_PACKAGE_NAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With WeChat present, a non-empty richSubJect is put on the clipboard as plain text before
     * WeChat's launcher activity is started explicitly by component name.
     */
    public static void jumpWeChat(Context context, String richSubJect) {
        if (context  == null) {
            return;
        }
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!TextUtils.isEmpty(richSubJect)) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", richSubJect);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
            }
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(AppUtils.WECHAT_PACKAGE_NAME, "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }
}
