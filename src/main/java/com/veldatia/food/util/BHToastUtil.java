/*
 * Shows short toasts through the application context, from text or from a string resource that is
 * resolved and passed to the text overload; empty text shows nothing.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.app.AppBuild;

public class BHToastUtil {

    public static void show(String text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int strId) {
        Context context = AppBuild.getApplication();
        String text = context.getResources().getString(strId);
        if (TextUtil.isEmpty(text)) return;
        show(text);
    }
}
