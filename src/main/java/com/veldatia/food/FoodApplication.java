/*
 * Application entry point that runs once per process. It stores itself and its application context
 * in statics for code without a Context, configures AppBuild with the debug flag, the version and
 * a Handler, and sets up Volley. Push, Sensors and Umeng analytics and MobSDK are set up only when
 * isMainProcess finds that this process is named after the package. isMainOpened is a plain flag
 * that other code sets and reads.
 */
package com.veldatia.food;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.veldatia.food.app.AppBuild;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.push.XMPush;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.volley.client.VolleyUtil;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;

public class FoodApplication extends Application {

    // analytics set-ups (stand-ins: nothing is sent)
    private static final String SA_SERVER_URL = "YOUR_SENSORS_SERVER_URL";
    private static final String UMENG_APPKEY  = "YOUR_UMENG_APPKEY";

    public static FoodApplication       instance;
    public static SmartNutritionAnalysis analysis;

    private static Context context;
    private        boolean isMainOpened;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The Handler is created inside onCreate, which runs on the main thread, so work posted to
        // it also runs there.
        AppBuild.init(this)
                .withDebug(BuildConfig.DEBUG)
                .withVersionName(BuildConfig.VERSION_NAME)
                .withVersionCode(BuildConfig.VERSION_CODE)
                .withApplicationHandler(new Handler());
        VolleyUtil.initialize(this);
        // The push service runs in a process of its own, which gets no SDK set-ups.
        if (isMainProcess()) {
            XMPush.initPush(this);
            SensorsDataAPI.sharedInstance(this, SA_SERVER_URL);
            UMConfigure.init(this, UMENG_APPKEY, AppUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobSDK.init(this);
        }
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by its pid. The main process is the one whose name equals the package
        // name, and a pid that is not found counts as not main.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public boolean isMainOpened() {
        return isMainOpened;
    }

    public void setIsMainOpened(boolean isMainOpened) {
        this.isMainOpened = isMainOpened;
    }
}
