/*
 * Signs account requests. post serializes the params once, puts the Base64 text and the HMAC of
 * that same string into a new envelope, and posts the envelope to the passport host through
 * BooheeClient. The server can check sign against the decoded context_params because both come
 * from one json string.
 */
package com.veldatia.food.volley.client;

import android.content.Context;
import android.util.Base64;

import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 账号 (passport) 接口: 请求体是签名后的信封
 * {"app_key":"food","context_params":Base64(json),"sign":HMAC-SHA256(json) 的十六进制}，
 * json 是参数的 JSON 文本。签名密钥是系统属性 food.passport.key，未设置时为 "food-passport"。
 */
public class PassportClient {

    public static final String APP_KEY = "food";

    public static void post(String path, JsonParams params, Context context, JsonCallback callback) {
        // Computed once, so that the Base64 payload and the signature cover exactly the same
        // bytes.
        String json = params.toString();
        JsonParams envelope = new JsonParams();
        envelope.put("app_key", APP_KEY);
        envelope.put("context_params", contextParams(json));
        envelope.put("sign", signature(json));
        BooheeClient.build("passport").post(path, envelope, callback, context);
    }

    /**
     * json 的 UTF-8 字节做 Base64 (不换行)
     */
    public static String contextParams(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * json 的 HMAC-SHA256，小写十六进制
     */
    public static String signature(String json) {
        try {
            // Read on every call, so a property set later takes effect on the next request.
            String key = System.getProperty("food.passport.key", "food-passport");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte SHA-256 digest yields
                // a 64-character sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, surfaces from post as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
