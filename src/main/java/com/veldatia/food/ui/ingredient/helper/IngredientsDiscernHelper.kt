/*
 * Sends one uploaded photo's storage key to the recognition API and turns the reply into
 * navigation to AnalysisResultsActivity. discernPicture accepts exactly one upload, appends the
 * account token to the API URL and posts the key as a form field, and the listener parses a
 * non-null reply into PhotoDiscernResp. A reply with detect_success set opens the results as JSON
 * in the success state. A null reply, a failed detection, a null parse or a network error opens
 * the failure state with an empty string. After setDestory the result methods return without
 * navigating, and every navigation finishes the hosting activity.
 */
package com.veldatia.food.ui.ingredient.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View

import com.android.volley.VolleyError
import com.veldatia.food.home.camera.helper.BaseDiscernHelper
import com.veldatia.food.home.model.PhotoDiscernResp
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.view.ScanRotateView
import com.veldatia.food.volley.client.BooheeDiscernClient
import com.veldatia.food.volley.client.FormText
import com.veldatia.food.volley.client.ResponseListener
import com.veldatia.food.volley.client.VolleyUtil
import com.veldatia.uploader.QiniuModel
import com.google.gson.JsonObject

import java.util.ArrayList

class IngredientsDiscernHelper(activity: Activity) : BaseDiscernHelper(activity){

    /**
     * Set only by setDestory and checked before each navigation, so a reply that arrives after
     * teardown starts no screen.
     */
    private var isDestory = false

    override fun discernPicture(infos: MutableList<out QiniuModel>, mealType: String) {
        // Zero or several uploads are rejected with a toast, and no request is sent.
        if (infos.size == 1) {
            val qiniuModel = infos[0]
            discernPicture(PhotoDiscernRepository.getPhotoDiscernApiUrl() + "?token=" + AccountUtils.getToken(), qiniuModel)
        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    override fun animateStart(view: View) {
        (view as ScanRotateView).animateStart()
    }

    override fun animateStop(view: View) {
        // Only the view type is checked; no animation is stopped here.
        view as ScanRotateView
    }

    override fun setDestory() {
        isDestory = true
    }

    @SuppressLint("CheckResult")
    private fun discernPicture(photoDiscernUrl: String, qiniuModel: QiniuModel) {
        VolleyUtil.initialize(mActivity)
        val integers = ArrayList<FormText>()
        integers.add(FormText("qiniu_key", qiniuModel.key))
        BooheeDiscernClient.build(photoDiscernUrl).postFormMiNongApi(
            integers,
            object : ResponseListener<JsonObject?>() {
                override fun onResponse(response: JsonObject?) {
                    kotlin.run {
                        Log.e("==suc==", response?.toString())
                        if (response != null) {
                            goResult(
                                FastJsonUtils.fromJson(
                                    response.toString(),
                                    PhotoDiscernResp::class.java
                                )
                            )
                        } else {
                            goResultEmpty()
                        }
                    }
                }

                override fun onErrorResponse(error: VolleyError?) {
                    goResultEmpty()
                }
            })
    }

    private fun goResultEmpty() {
        if (isDestory) return
        // true selects the failure state, and the empty string is the data payload.
        AnalysisResultsActivity.start(mActivity, true, "")
        mActivity.finish()
    }

    private fun goResult(data: String) {
        if (isDestory) return
        AnalysisResultsActivity.start(mActivity, false, data)
        mActivity.finish()
    }

    /**
     * A null response or one with detect_success false goes to the failure path. Otherwise the
     * response is serialized back to JSON and passed on as data.
     */
    private fun goResult(resp: PhotoDiscernResp?){
        resp?.let { data->
            if(resp.detect_success){
                val resultStr = FastJsonUtils.toJson(data)
                goResult(resultStr)
            }else{
                goResultEmpty()
            }
        } ?: run {
            goResultEmpty()
        }
    }
}
