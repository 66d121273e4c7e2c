/*
 * Wraps the account service endpoints as top-level functions that build a JsonParams and hand it
 * to PassportClient.post, which signs it, or to a BooheeClient GET on the passport host, which
 * sends it unsigned in the query string. Calls come in pairs: a captcha request returns a token
 * that the verify or login call must send back together with the user's code. The settings
 * variants reuse the third-party binding functions with login fixed at 0. Results arrive only
 * through the callback.
 */
package com.veldatia.food.volley.api

import android.content.Context
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.volley.client.PassportClient

/*
 * 账号 (passport) 接口: 手机验证码登录、绑定手机、找回密码、第三方账号绑定。
 * POST 都经 PassportClient 签名发送。
 */

/**
 * 发送登录验证码，type 为 "sms" 或 "voice"；应答 {"token":..}，校验和登录时带上。
 */
fun getVerification(cellphone: String, type: String, context: Context, callback: JsonCallback) {
    // type chooses how the code is delivered, and the token in the response ties the later
    // checkCellphoneCaptcha or postPhoneLogin call to this request.
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("type", type)
    PassportClient.post("/api/v1/captchas", params, context, callback)
}

/**
 * 校验登录验证码
 */
fun checkCellphoneCaptcha(context: Context, cellphone: String, captcha: String, token: String,
                          callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("captcha", captcha)
    params.put("token", token)
    PassportClient.post("/api/v1/captchas/verify", params, context, callback)
}

/**
 * 手机号 + 验证码登录 (新号码即注册)；应答为登录信息 {token, user, agreed_tos, check_cellphone_binding}
 */
fun postPhoneLogin(cellphone: String, captcha: String, token: String, context: Context,
                   callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("captcha", captcha)
    params.put("token", token)
    PassportClient.post("/api/v1/users/login_by_captcha", params, context, callback)
}

/**
 * 该手机号是否已同意用户协议；应答 {"agreed":..}
 */
fun userAgreements(cellphone: String, context: Context, callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    // Unlike the posts, this GET is not signed, and the cellphone travels as a query parameter.
    BooheeClient.build("passport").get("/api/v1/users/agreements", params, callback, context)
}

/**
 * 第三方登录后绑定手机: 发送验证码。force 为 1 时号码已绑定其他账号也继续，否则报错 111。
 */
fun sendCellphoneVerification(cellphone: String, force: Int, login: Int, context: Context,
                              callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    // force and login go out as JSON numbers, not strings.
    params.put("force", force)
    params.put("login", login)
    PassportClient.post("/api/v1/cellphone_verifications", params, context, callback)
}

/**
 * 第三方登录后绑定手机: 校验验证码并绑定；login 为 1 时应答为登录信息 {token, user}
 */
fun verifyCellphone(cellphone: String, code: String, force: Int, login: Int, context: Context,
                    callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("code", code)
    params.put("force", force)
    params.put("login", login)
    PassportClient.post("/api/v1/cellphone_verifications/verify", params, context, callback)
}

/**
 * 账号设置里绑定、更换手机: 发送验证码
 */
fun sendCellphoneVerificationRequest(cellphone: String, force: Int, context: Context,
                                     callback: JsonCallback) {
    // login 0 binds the number to the signed-in account rather than logging in with it.
    sendCellphoneVerification(cellphone, force, 0, context, callback)
}

/**
 * 账号设置里绑定、更换手机: 校验验证码并绑定
 */
fun verifyCellphoneReuqest(cellphone: String, code: String, force: Int, context: Context,
                           callback: JsonCallback) {
    verifyCellphone(cellphone, code, force, 0, context, callback)
}

/**
 * 找回密码: 向已注册的手机号发送验证码
 */
fun forgetPasswordByPhoneRequest(cellphone: String, type: String, context: Context,
                                 callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("type", type)
    PassportClient.post("/api/v1/passwords/captcha", params, context, callback)
}

/**
 * 找回密码: 用收到的验证码设置新密码
 */
fun finishResetPasswordRequest(password: String?, code: String?, context: Context,
                               callback: JsonCallback) {
    // A null password or code is left out of the body, because JsonParams.put writes no null
    // value.
    val params = JsonParams()
    params.put("password", password)
    params.put("code", code)
    PassportClient.post("/api/v1/passwords/reset", params, context, callback)
}

/**
 * 已绑定的第三方账号；应答 {"user_connections":[{id, provider, nickname, ..}]}
 */
fun getUserConnectionsRequest(context: Context, callback: JsonCallback) {
    // A plain GET with no parameters, so nothing is signed.
    BooheeClient.build("passport").get("/api/v1/user_connections", callback, context)
}

/**
 * 绑定第三方账号，params 为 {user_connection:{..}, token, user_key, device_token}；
 * 该第三方账号已绑定其他账号时报错 180。
 */
fun snsBindRequest(context: Context, params: JsonParams, callback: JsonCallback) {
    // params is sent as given, so the caller must build the user_connection wrapper, for example
    // with JsonParams.with("user_connection").
    PassportClient.post("/api/v1/user_connections", params, context, callback)
}
