/*
 * Volley calls one of the two listener methods for each request. Subclasses override the hooks ok,
 * fail and finish, and the base fail shows a short toast. The constructor's context is used only
 * for that toast, and the application context stands in when it is null.
 */
package com.veldatia.food.volley;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.model.ApiError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 请求回调: 成功时 ok() 收到整个响应体；失败时 onErrorResponse() 解析错误体
 * {"errors":[{"code":..,"message":..}]}，交给 fail(message, hasError, code)，再到 fail(message)。
 * 两种情况最后都调用 finish()。
 */
public class JsonCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Shown when no HTTP response arrived at all.
     */
    public static final String NETWORK_ERROR = "网络异常，请检查网络后重试";

    // private, so it can't hide a field of the same name in the classes that create callbacks
    private final Context mContext;

    public JsonCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        ok(response);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // 没有收到 HTTP 应答: 连接失败、超时等
            fail(NETWORK_ERROR, false, 0);
        } else {
            JSONObject body = null;
            try {
                // The body is decoded as UTF-8. If the body is empty or not JSON, body stays null.
                body = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, an HTML 502 page fails to parse, so the message becomes the status text
            // with 502, hasError is false and errorCode is 0.
            String message = body == null ? "" : ApiError.getErrorMessage(body);
            if (TextUtils.isEmpty(message)) {
                message = "服务器异常(" + response.statusCode + ")";
            }
            fail(message, body != null && ApiError.parseErrors(body) != null,
                    body == null ? 0 : ApiError.getErrorCode(body));
        }
        finish();
    }

    public void ok(JSONObject object) {
    }

    /**
     * @param hasError  错误体里带有 errors 数组
     * @param errorCode errors[0].code，没有时为 0
     */
    public void fail(String message, boolean hasError, int errorCode) {
        // Subclasses that need the error code override this method, and the default drops both
        // extra values.
        fail(message);
    }

    public void fail(String message) {
        // An empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            // Falls back to the application context when no context was given.
            Context context = mContext != null ? mContext : FoodApplication.getContext();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 成功和失败之后都会调用。
     */
    public void finish() {
    }
}
