/*
 * Turns a failed call's exception into a short user message through LogUtils.showShort, and stays
 * silent for cancellations and timeouts.
 */
package com.veldatia.food.util

import com.veldatia.food.FoodApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

fun handleError(e: Throwable) {
    //这里不需要处理，直接return就可以
    if (e is CancellationException) {
        return
    }
    FoodApplication.getContext()
    // Connection and unknown-host failures share one network message; any other exception shows
    // its own message text.
    when (e) {
        is ConnectException, is UnknownHostException -> LogUtils.showShort("连接错误，请检查您的网络稍后重试")
        // 超时不提示
        is SocketTimeoutException -> {
        }
        else -> LogUtils.showShort("未知错误" + e.message)
    }
}
