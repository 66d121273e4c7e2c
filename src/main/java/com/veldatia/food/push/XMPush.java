/*
 * Sets up Xiaomi push for the app. initPush sends the SDK's log output to Logcat and registers
 * with the push service only when running in the app's main process. resumePush and pausePush use
 * the application context, and every member is static, so no instance is needed.
 */
package com.veldatia.food.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.veldatia.food.FoodApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XMPush {

    // push app id
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    // push app key
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String KEY_REG_ID = "KEY_REG_ID";
    private static final String KEY_IS_BINDED = "KEY_IS_BINDED";
    public static final String TAG = "XMPush";

    public static void initPush(Context context) {
        // Logger that forwards SDK messages to Log.d under the XMPush tag; the tag the SDK
        // supplies is discarded.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };

        // 设置自定义logger
        Logger.setLogger(context, newLogger);
        //开启推送
        if (shouldInitPush(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
    }

    /*
    * 是否需要初始化应用，即在一个App中启动了多个进程 会导致Appliccation重复执行
    * 使用此方法检查是否当前应用在主进程中
    * */
    private static boolean shouldInitPush(Context context) {
        // Matches this process's pid against the running-process list and accepts it only if that
        // entry's name equals the package name. A secondary process, such as one whose name ends
        // in a :remote suffix, has a different name and returns false, as does a pid missing from
        // the list.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开与小米push的链接
     */
    public static void resumePush() {
        // Uses the application context, so both methods can be called without an Activity.
        MiPushClient.resumePush(FoodApplication.getContext(), null);
    }

    /**
     * 关闭与小米push的链接
     */
    public static void pausePush() {
        MiPushClient.pausePush(FoodApplication.getContext(), null);
    }
}
