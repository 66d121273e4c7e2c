/*
 * Shows short or long toasts through the application-wide context from FoodApplication, taking
 * plain text or a string resource id resolved to text first.
 */
package com.veldatia.food.util;

import android.widget.Toast;

import com.veldatia.food.FoodApplication;

public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource id is looked up as a string through the same context, then passed to the text
     * variant.
     */
    public static void showShortToastRes(int text) {
        showShortToast(FoodApplication.getContext().getString(text));
    }

    public static void showLongToast(String text) {
        Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastRes(int text) {
        showLongToast(FoodApplication.getContext().getString(text));
    }

}
