/*
 * Reports the device's OS release and model from Build, and this app's installed version from
 * PackageManager; the device id comes from PrefUtils.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.os.Build;

import com.veldatia.food.FoodApplication;

/**
 * 系统与安装包信息
 */
public class SystemUtils {

    /**
     * 系统版本，如 "9"
     */
    public static String getVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 本机的设备标识 (首次使用时生成后保存)
     */
    public static String getUUID() {
        return PrefUtils.getUUID();
    }

    /**
     * 本应用的 versionCode，取不到时为 0
     */
    public static int getAppVersionCode() {
        try {
            Context context = FoodApplication.getContext();
            // Flag 0 asks for no extra package details. Any exception is printed and mapped to 0,
            // so callers always get a number.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 本应用的 versionName，取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            // Any exception here is printed and turned into "", so callers always receive a
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Alias that returns exactly what getAppVersionName returns.
     */
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }
}
