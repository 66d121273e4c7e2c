/*
 * Fetches banner lists from the banners endpoint and routes them by type. The home list drives a
 * HomeBanner carousel and is reported to an IBannerCallback, and the open-screen list is saved to
 * preferences. getHomeBanner must supply the view first, because setHomeBanner and initBanner do
 * nothing without it. homeBannerList is shared state: the page listener reads it by position, and
 * closeAdv shrinks it before rebuilding the carousel.
 */
package com.veldatia.food.bean

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import com.veldatia.food.model.BannersResp
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.FoodPreference
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.widgets.HomeBanner
import org.json.JSONObject

class BannerHelper {
    private var homeBannerList: MutableList<BannersResp>? = null
    private var callback: IBannerCallback? = null
    private var homeBanner: HomeBanner? = null

    fun setIBannerCallback(callback: IBannerCallback?) {
        this.callback = callback
    }

    fun getHomeBanner(activity: Activity, homeBanner: HomeBanner) {
        this.homeBanner = homeBanner
        getBanners(activity, APP_HOME)
    }

    fun getOpenScreenBanner(activity: Activity) {
        getBanners(activity, APP_OPEN_SCREEN)
    }

    private fun getBanners(activity: Activity, type: String, homeBanner: HomeBanner? = null) {
        val params = JsonParams().apply {
            put("type", type)
        }

        BooheeClient.build("gold").get("/mobileapp/banners", params, object : JsonCallback(activity) {
            override fun ok(json: JSONObject) {
                // If parsing yields null, the saved screen banner is set to null whatever the
                // requested type, and the home view is left untouched.
                val list = FastJsonUtils.parseList(json.optString("banners"), BannersResp::class.java)
                when {
                    list == null -> setScreenBanner(null)
                    type == APP_HOME -> {
                        homeBannerList = list
                        setHomeBanner()
                    }
                    type == APP_OPEN_SCREEN -> setScreenBanner(list)
                }


            }

            override fun fail(message: String) {

            }

            override fun finish() {
            }
        }, activity)
    }

    private fun setScreenBanner(bannerList: List<BannersResp>?) {
        FoodPreference.setScreenBanner(bannerList)
    }

    private fun setHomeBanner() {
        homeBanner?.let {
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Reports the sign of the banner now shown; the position indexes homeBannerList,
                // so this relies on the carousel showing that same list.
                override fun onPageSelected(position: Int) {
                    homeBannerList?.let { list ->
                        list[position]?.let { banner ->
                            val sign = banner.sign
                            callback?.getSign(sign, position)
                        }
                    }
                }
            })
        }
        initBanner()
    }

    /**
     * A negative position skips the removal but still rebuilds, so closeAdv(-1) only refreshes the
     * carousel; closing position 0 of three banners leaves two and restarts with them.
     */
    fun closeAdv(position: Int) {
        if (position >= 0) {
            homeBannerList?.removeAt(position)
        }
        initBanner()
    }

    private fun initBanner() {
        homeBanner?.let {
            // A null or empty list hides the view and reports null to the callback rather than an
            // empty list.
            if (homeBannerList.isNullOrEmpty()) {
                it.visibility = View.GONE
                callback?.getBanners(null)
            } else {
                callback?.getBanners(homeBannerList)
                it.visibility = View.VISIBLE
                it.setImageLoader(HomeBanner.GlideImageLoader())
                it.setDelayTime(3000)
                it.setImages(homeBannerList)
                it.start()
            }

        }
    }

    companion object {
        private const val APP_HOME = "app_home"
        private const val APP_OPEN_SCREEN = "app_open_screen"
    }
}
