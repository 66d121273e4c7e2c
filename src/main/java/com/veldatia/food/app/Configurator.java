/*
 * Holds process-wide settings in one static map keyed by string: each with* method stores one
 * value and returns the same instance so calls can be chained, and the package-private getters let
 * AppBuild read the whole map or fetch one key with an unchecked cast.
 */
package com.veldatia.food.app;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

import org.json.JSONObject;

/**
 * is used for configuring global runtime environment
 */
public class Configurator {

    /**
     * Static, so every caller shares the same entries; a later with* call on the same key
     * overwrites the earlier value.
     */
    private final static HashMap<Object, Object> APP_CONFIGS = new HashMap<>();

    private Configurator() {

    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class Holder {
        private static final Configurator CONFIGURATOR = new Configurator();
    }

    public static Configurator getInstance() {
        return Holder.CONFIGURATOR;
    }

    public Configurator withDebug(boolean isDebug) {
        APP_CONFIGS.put("debug", isDebug);
        return this;
    }

    public Configurator withVersionName(String name) {
        APP_CONFIGS.put("version_name", name);
        return this;
    }

    public Configurator withVersionCode(int code) {
        APP_CONFIGS.put("version_code", code);
        return this;
    }

    public Configurator withApplicationHandler(Handler handler) {
        APP_CONFIGS.put("application_handler", handler);
        return this;
    }

    public Configurator withInterceptor(List<Interceptor> interceptor) {
        APP_CONFIGS.put("interceptor", interceptor);
        return this;
    }

    public Configurator withBrowserUrl(String url) {
        APP_CONFIGS.put("current_browser_url", url);
        return this;
    }

    public Configurator withRequestToken(String token) {
        APP_CONFIGS.put("request_token", token);
        return this;
    }

    public Configurator withRequestUserKey(String userKey) {
        APP_CONFIGS.put("request_userKey", userKey);
        return this;
    }

    public Configurator withLoginJsonObject(JSONObject object) {
        APP_CONFIGS.put("login_user_jsonobject", object);
        return this;
    }


    final HashMap<Object, Object> getPddConfigs() {
        return APP_CONFIGS;
    }

    final <T> T getConfiguration(String key) {
        // A missing key yields null; a stored value of another type fails with ClassCastException
        // only where the caller assigns it.
        return APP_CONFIGS.get(key) == null ? null : (T) APP_CONFIGS.get(key);
    }
}
