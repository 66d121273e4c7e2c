/*
 * Sends a form POST through Volley and decodes the reply with Gson. getParams supplies the fields
 * that Volley's Request encodes as the form body. parseNetworkResponse runs on a worker thread and
 * turns the bytes into T, and deliverResponse hands the result to the listener on the main thread.
 * The listener also receives errors, because it is passed to the superclass as the error listener.
 */
package com.veldatia.food.volley.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以 application/x-www-form-urlencoded 表单 POST 文本字段，应答 JSON 由 Gson 解析为 type。
 */
public class PostFormRequest<T> extends Request<T> {

    private final List<FormText>      mTexts;
    private final Type                mType;
    private final ResponseListener<T> mListener;

    public PostFormRequest(String url, List<FormText> texts, Type type, ResponseListener<T> listener) {
        super(Method.POST, url, listener);
        mTexts = texts;
        mType = type;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // A HashMap keeps no order and holds one value per name, so a repeated name sends only its
        // last value.
        Map<String, String> params = new HashMap<>();
        for (FormText text : mTexts) {
            params.put(text.name, text.value);
        }
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always read as UTF-8, whatever charset the response headers name.
            String json = new String(response.data, StandardCharsets.UTF_8);
            T result = new Gson().fromJson(json, mType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, malformed JSON included, reaches the listener's error side as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
