/*
 * Holds the relative path of the banners endpoint as a compile-time constant.
 */
package com.veldatia.food.volley.api

object GoldApi {
    const val GOLD_API = "/mobileapp/banners"
}
