/*
 * Composes endpoint URLs from a host label and the current API environment.
 */
package com.veldatia.food.util

const val HOST_CANCELLATION: String = "cancellation"

fun getEnvironmentUrl(host: String): String =
    when (BlackTech.getApiEnvironment()) {
        "QA" -> "https://$host.qa-env.example"
        "RC" -> "https://$host.rc-env.example"
        else -> "https://$host.prod-env.example"
    }

/**
 * 注销账号
 */
fun getCancelAccount(): String = "${getEnvironmentUrl(HOST_CANCELLATION)}/cancel-account"
