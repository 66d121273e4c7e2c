// Stand-in for the SensorsData analytics SDK entry point (the service is not rebuilt).
// Events are kept in memory and written to the log on flush(); nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<String> pending = new ArrayList<>();
    private String loginId;
    private String serverUrl;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Set-up: keeps the server URL for the log lines (nothing is sent). */
    public static SensorsDataAPI sharedInstance(Context context, String serverURL) {
        INSTANCE.serverUrl = serverURL;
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
            Log.d(TAG, serverUrl + " user " + loginId + ": " + event);
        }
        pending.clear();
    }
}
