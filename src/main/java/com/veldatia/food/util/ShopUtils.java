/*
 * Formats a list of format models for display and sends the user back to the home screen.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.food.HomeActivity;
import com.veldatia.food.model.FormatModel;

import java.util.List;

public class ShopUtils {
    public static String getFormatInfo(List<FormatModel> formatModels) {
        if (formatModels == null || formatModels.size() == 0) {
            return "";
        }

        // Each name gets a leading space, so ["Small", "Large"] gives " Small Large"; a null or
        // empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (FormatModel model : formatModels) {
            buffer.append(" " + model.name);
        }
        return buffer.toString();
    }

    public static void scanAnyWhere(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task before the
        // caller finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
