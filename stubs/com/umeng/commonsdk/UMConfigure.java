// Stand-in for Umeng's UMConfigure (the analytics service is not rebuilt; its common module is not
// served): init keeps the app key and channel, and the stand-in MobclickAgent writes them in its log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appkey;
    private static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        Log.d("UMConfigure", "init " + appkey + " channel " + channel);
    }

    public static String getChannel() {
        return channel;
    }
}
