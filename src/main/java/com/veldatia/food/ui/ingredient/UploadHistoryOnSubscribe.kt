/*
 * Single source that requests one page of detection history from the "record" client.
 */
package com.veldatia.food.ui.ingredient

import com.veldatia.food.model.PageData
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.api.RecordApi
import com.veldatia.food.volley.client.BooheeClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * 取识别历史的一页：页码为页面当前的 mCurrentPage，应答由 UploadHistoryCallback 交给 Single
 */
class UploadHistoryOnSubscribe(private val activity: UploadFoodHistoryActivity) : SingleOnSubscribe<PageData> {

    override fun subscribe(emitter: SingleEmitter<PageData>) {
        val params = JsonParams()
        // The page is read from the activity when each subscription starts, so mCurrentPage must
        // be set before subscribing; a resubscription sends whatever page the activity holds then.
        params.put("page", activity.mCurrentPage)
        BooheeClient.build("record").get(RecordApi.GET_DETECTION_HISTORIES, params,
                UploadHistoryCallback(activity, emitter, activity), activity)
    }
}
