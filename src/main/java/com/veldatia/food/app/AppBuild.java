/*
 * Static facade over the single Configurator: init stores the Application in the shared config map
 * and returns the configurator so with* calls can be chained, and each getter reads one key back
 * from that map with an unchecked cast to the caller's type.
 */
package com.veldatia.food.app;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

public class AppBuild {

    public static Configurator init(Application application) {
        getConfigurations().put("Application", application);
        return Configurator.getInstance();
    }

    public static HashMap<Object, Object> getConfigurations() {
        return Configurator.getInstance().getPddConfigs();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    public static <T> T getConfiguration(String key) {
        return getConfigurator().getConfiguration(key);
    }

    public static Application getApplication() {
        return getConfiguration("Application");
    }

    public static List<Interceptor> getInterceptors() {
        return getConfiguration("interceptor");
    }

    public static String getVersionName() {
        return getConfiguration("version_name");
    }

    /**
     * Unboxes the stored Integer, so withVersionCode must have run first or the null unboxing
     * throws.
     */
    public static int getVersionCode() {
        return (Integer) getConfiguration("version_code");
    }

    public static Handler getApplicationHandler() {
        return getConfiguration("application_handler");
    }

    public static boolean getDebug() {
        return (Boolean) getConfiguration("debug");
    }

}
