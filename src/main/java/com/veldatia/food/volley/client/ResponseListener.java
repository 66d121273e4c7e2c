package com.veldatia.food.volley.client;

import com.android.volley.Response;

/**
 * 同时接收成功结果和错误的监听
 */
public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {
}
