/*
 * Sends analytics events through the Sensors Data SDK. Each event carries the caller's parameters
 * plus a fixed set of account, app and device fields, and is tracked and then flushed at once.
 */
package com.veldatia.food.util.sensor;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.SystemUtils;
import com.veldatia.food.volley.JsonParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsApi {


    public static void postCommonEvent(String eventName) {
        postCommonEvent(eventName, null);
    }

    /**
     * The common fields are put after the caller's params, so a caller key with the same name,
     * such as "token" or "channel", is overwritten; a null params gives an event that carries only
     * the common fields.
     */
    public static void postCommonEvent(String eventName, JsonParams params) {
        try {
            JSONObject jsonObject;
            if (params == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = params.toJson();
            }
            jsonObject.put("token", AccountUtils.getToken());
            jsonObject.put("user_key", AccountUtils.getUserKey());
            jsonObject.put("app_version", AppUtils.getVersionName());
            jsonObject.put("app_device", "android");
            jsonObject.put("os_version", SystemUtils.getVersionCode());
            jsonObject.put("phone_model", SystemUtils.getPhoneModel());
            jsonObject.put("channel", AppUtils.getChannel(FoodApplication.getContext()));
            jsonObject.put("app_key", "food");

            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
            // Flushes right after each track, so every event is sent at once instead of waiting
            // for a batch.
            SensorsDataAPI.sharedInstance().flush();
        } catch (JSONException e) {
            // If a put throws JSONException, the stack trace is printed and the event is neither
            // tracked nor flushed.
            e.printStackTrace();
        }
    }

}
