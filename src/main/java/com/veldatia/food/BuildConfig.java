package com.veldatia.food;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean API_DEBUG = false;

    public static final String APPLICATION_ID = "com.veldatia.food";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "boohee";
    public static final int VERSION_CODE = 46;
    public static final String VERSION_NAME = "3.1.4";

    public static final boolean LOG_DEBUG = BuildConfig.DEBUG;
}
