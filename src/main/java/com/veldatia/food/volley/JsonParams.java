/*
 * Builds request parameters in one org.json object that callers fill through put, can wrap under a
 * root key with with, and then read either as JSON (toJson, toString) or as a url-encoded query
 * string. A nested JsonParams is stored as its inner JSONObject, so the whole tree serializes as
 * plain JSON.
 */
package com.veldatia.food.volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 请求参数: 以 JSONObject 保存，既可作为 JSON 请求体，也可拼成 url 查询串。
 */
public class JsonParams {

    public JSONObject params = new JSONObject();

    /**
     * 值可以是 String、数字、boolean、JSONObject、JSONArray，或嵌套的 JsonParams。
     * null 值不会写入。
     */
    public void put(String key, Object value) {
        // Unwrapping here lets nested parameter sets, such as those built by with(), serialize as
        // JSON objects.
        if (value instanceof JsonParams) {
            value = ((JsonParams) value).params;
        }
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把当前全部参数包在 rootKey 之下，如 {"shipment_address":{...}}。
     */
    public JsonParams with(String rootKey) {
        // Example: params {"id":3} with("user") gives {"user":{"id":3}}, and the receiver itself
        // is not changed.
        JsonParams root = new JsonParams();
        root.put(rootKey, this);
        return root;
    }

    public JSONObject toJson() {
        return params;
    }

    /**
     * key1=value1&key2=value2，键和值都按 UTF-8 做 url 编码。
     */
    public String getEncodedParamString() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Non-string values go through toString, so 2 becomes "2" and a nested object becomes
            // its JSON text before encoding; for example {"q":"a b","n":2} yields q=a+b&n=2, and
            // empty params yield "".
            sb.append(encode(key)).append('=').append(encode(params.opt(key).toString()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
