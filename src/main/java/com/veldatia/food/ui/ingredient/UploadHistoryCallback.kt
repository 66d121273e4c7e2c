/*
 * Turns a JSON HTTP callback into the result of an RxJava Single for the upload-history list. A
 * parsed response is emitted as a PageData holding the rows and the total page count; a null parse
 * result is emitted as an error.
 */
package com.veldatia.food.ui.ingredient

import android.content.Context
import com.veldatia.food.model.PageData
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.volley.JsonCallback
import io.reactivex.SingleEmitter
import org.json.JSONObject

class UploadHistoryCallback(private val owner: Any?, private val emitter: SingleEmitter<PageData>, context: Context) :
    JsonCallback(context) {

    override fun ok(jsonObject: JSONObject?) {
        super.ok(jsonObject)
        val parse = UploadHistoryList.parse(jsonObject.toString(), UploadHistoryList::class.java)
        if (parse != null) {
            // The current page is always set to 1.
            val pageData = PageData(null, parse.total_pages, 1, null)
            pageData.dataList.addAll(parse.data)
            emitter.onSuccess(pageData)
        } else {
            emitter.onError(IllegalStateException("Upload history could not be parsed"))
        }
    }
}
