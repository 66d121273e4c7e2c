/*
 * Turns a JSON response into a SharePages object and passes that object to the supplied response
 * function.
 */
package com.veldatia.food.datalayer

import android.content.Context
import com.veldatia.food.ui.share.SharePages
import com.veldatia.food.volley.JsonCallback
import org.json.JSONObject

class SharePagesCallback(
    private val response: (SharePages) -> Unit,
    private val context: Context,
    context1: Context?
) : JsonCallback(context1) {

    override fun ok(obj: JSONObject?) {
        super.ok(obj)
        // The response function runs only when parsing returns a non-null SharePages.
        SharePages.parse(obj.toString(), SharePages::class.java)?.let {
            response(it)
        }
    }
}
