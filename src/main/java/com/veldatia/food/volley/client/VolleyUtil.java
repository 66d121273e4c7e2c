/*
 * Holds the app's single Volley request queue; initialize must run before any request, because
 * getRequestQueue returns null until then.
 */
package com.veldatia.food.volley.client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class VolleyUtil {

    private static RequestQueue sRequestQueue;

    /**
     * 第一次调用时建队列，之后再调用不做事。
     */
    public static synchronized void initialize(Context context) {
        if (sRequestQueue == null) {
            // Using the application context keeps the queue from holding on to an activity.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }
}
