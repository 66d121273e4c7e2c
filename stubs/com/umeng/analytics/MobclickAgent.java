// Stand-in for Umeng analytics' MobclickAgent (the service is not rebuilt; the served analytics jar
// can't run without Umeng's common module, which is not served). Events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId + " channel " + UMConfigure.getChannel());
    }
}
