/*
 * Receives banner events: the sign of a selected banner, and the current list, which is null when
 * empty.
 */
package com.veldatia.food.bean

import com.veldatia.food.model.BannersResp

interface IBannerCallback {
    fun getSign(sign: Int, position: Int)

    fun getBanners(bannerList: List<BannersResp>?)
}
