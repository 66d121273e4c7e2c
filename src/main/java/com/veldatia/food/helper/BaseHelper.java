/*
 * Keeps the Activity that a helper works for, so subclasses can reach it through mActivity.
 */
package com.veldatia.food.helper;

import android.app.Activity;

/**
 * 页面辅助类的基类，持有所服务的页面。
 */
public class BaseHelper {
    protected Activity mActivity;

    public BaseHelper(Activity activity) {
        mActivity = activity;
    }
}
