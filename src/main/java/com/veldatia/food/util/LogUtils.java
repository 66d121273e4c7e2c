/*
 * Shows toasts from the application context and wires a hidden five-tap gesture that toasts the
 * app's distribution channel. The tap counter and timestamp are static, so every view wired
 * through showChannelToast shares one count.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LogUtils {
    public static final boolean DEBUG = false;

    /**
     * Tap count and time of the last tap, shared by all listeners set by showChannelToast.
     */
    public static int sTimes;
    public static long sCurrentTime;

    public static void showChannelToast(View view, final Activity activity) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap within 500 ms of the previous one extends the streak, and a slower tap
                // starts a new streak at 1. Five taps each under 500 ms apart reach 5, show the
                // channel and reset the count to 0.
                if (System.currentTimeMillis() - sCurrentTime < 500) {
                    sTimes++;
                } else {
                    sTimes = 1;
                }
                sCurrentTime = System.currentTimeMillis();
                if (sTimes >= 5) {
                    sTimes = 0;
                    showShort(AppUtils.getChannel(activity.getApplicationContext()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void showShort(String tips) {
        // Uses the application context, so it can be called without an activity.
        Toast.makeText(FoodApplication.getContext(), tips, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int ResId) {
        showShort(FoodApplication.getContext().getString(ResId));
    }

    public static void showLong(String tips) {
        Toast.makeText(FoodApplication.getContext(), tips, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int ResId) {
        showLong(FoodApplication.getContext().getString(ResId));
    }

    public static void showLog(String msg) {
    }

    public static void showLog(String tag, String msg) {
    }

    public static void logJson(String json) {
    }

    public static void logJson(String tag, String json) {
    }
}
