// Stand-in for MobSDK, ShareSDK's set-up (the share and social sign-in service is not rebuilt): it
// keeps the application context; the stand-in platforms need nothing more.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
