package com.veldatia.food;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.veldatia.food.app.AppBuild;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.volley.client.VolleyUtil;

public class FoodApplication extends Application {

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
        AppBuild.init(this)
                .withDebug(BuildConfig.DEBUG)
                .withVersionName(BuildConfig.VERSION_NAME)
                .withVersionCode(BuildConfig.VERSION_CODE)
                .withApplicationHandler(new Handler());
        VolleyUtil.initialize(this);
    }

    public boolean isMainOpened() {
        return isMainOpened;
    }

    public void setIsMainOpened(boolean isMainOpened) {
        this.isMainOpened = isMainOpened;
    }
}
