/*
 * Holds app link constants and builds the food detail page link, choosing its host by the current
 * API environment.
 */
package com.veldatia.food.url

import android.text.TextUtils
import com.veldatia.food.util.BlackTech

const val URL_APP_DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.one&g_f=991653"

const val URL_APP_DOWNLOAD_IMAGE = "http://images.example/house/u/one/ad/app_weibo.png"

/**
 * 根据不同的环境返回不同的食物详情页
 */
fun getFoodDetail(foodCode: String?): String {
    // A null or empty code gives a single space; otherwise the code becomes the food query value,
    // and any environment other than QA gets the production host.
    return if (TextUtils.isEmpty(foodCode)) {
        " "
    } else {
        if ("QA" == BlackTech.getApiEnvironment()) {
            BlackTech.webUrl("https://foodie.qa.example/food-detail?food=$foodCode")
        } else {
            BlackTech.webUrl("https://foodie.example/food-detail?food=$foodCode")
        }
    }
}
