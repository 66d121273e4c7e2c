package com.veldatia.food.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    private static long lastClickTime;

    /**
     * True when the previous call was less than 500 ms ago, so a second tap can be dropped.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Gives the view the full screen width and a height of width * scaleHeight / scaleWidth.
     */
    public static void setViewScaleHeight(Context context, View view, int scaleWidth, int scaleHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = getScreenWidth(context) * scaleHeight / scaleWidth;
        view.setLayoutParams(params);
    }

    /**
     * The height, at full screen width, that keeps the ratio of two dimension resources.
     */
    public static int countViewHeight(Context context, int dimenWidth, int dimenHeight) {
        float width = context.getResources().getDimension(dimenWidth);
        float height = context.getResources().getDimension(dimenHeight);
        return (int) (getScreenWidth(context) * height / width);
    }
}
