// Stand-in for the SensorsData analytics SDK entry point (the service is not rebuilt).
// Events are kept in memory and written to the log on flush(); nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<String> pending = new ArrayList<>();
    private String loginId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        pending.add(eventName + " " + (properties == null ? "{}" : properties.toString()));
    }

    public synchronized void flush() {
        for (String event : pending) {
            Log.d(TAG, "user " + loginId + ": " + event);
        }
        pending.clear();
    }
}
