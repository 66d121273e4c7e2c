package com.veldatia.food.util;

import android.content.res.Resources;

/**
 * Conversions that need no Context: the system display metrics are used.
 */
public class BaseViewUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
