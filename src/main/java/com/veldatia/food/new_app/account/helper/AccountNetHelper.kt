/*
 * Sends an HTTP DELETE to the passport service's user_connections endpoint for one connection id,
 * using OkHttp. The token and user key are encoded and signed by PassportClient, wrapped with
 * "food" in an AccountNumberReq and serialised by Gson as the JSON body. The same token and key
 * also go out as headers. The call is enqueued, so the result arrives asynchronously on the
 * caller's Callback.
 */
package com.veldatia.food.new_app.account.helper

import com.veldatia.food.FoodApplication
import com.veldatia.food.new_app.account.model.AccountNumberReq
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.SystemUtils
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.volley.client.PassportClient
import com.google.gson.Gson
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 删除账号绑定
 */
fun deleteBindHelper(conId: Int, callback: Callback) {
    val jsonParamsObj = JsonParams()
    jsonParamsObj.put("token", AccountUtils.getToken())
    jsonParamsObj.put("user_key", AccountUtils.getUserKey())
    // The context and the signature are both computed from the same JSON string, so the params
    // must not change between these two calls.
    val encodedContextParams = PassportClient.contextParams(jsonParamsObj.toString())
    val signature = PassportClient.signature(jsonParamsObj.toString())
    val accountNumberReq = AccountNumberReq("food", encodedContextParams, signature)

    val client = OkHttpClient().newBuilder().build()
    val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        Gson().toJson(accountNumberReq))
    val currHost = BooheeClient.getBaseUrl("passport")
    // %1$d formats the first argument as a decimal integer, so conId 42 gives
    // /api/v1/user_connections/42.json.
    val deleteUrl = String.format("/api/v1/user_connections/%1\$d.json", conId)
    val url = currHost + deleteUrl
    val builder = Request.Builder().url(url).delete(requestBody)

    builder.addHeader("token", AccountUtils.getToken())
    builder.addHeader("user_key", AccountUtils.getUserKey())
    builder.addHeader("app_version", AppUtils.getVersionName())
    builder.addHeader("app_device", "Android")
    builder.addHeader("os_version", SystemUtils.getVersionCode())
    builder.addHeader("phone_model", SystemUtils.getPhoneModel())
    builder.addHeader("User-Agent", "food/android")
    builder.addHeader("channel", AppUtils.getChannel(FoodApplication.getContext()))
    client.newCall(builder.build()).enqueue(callback)
}
