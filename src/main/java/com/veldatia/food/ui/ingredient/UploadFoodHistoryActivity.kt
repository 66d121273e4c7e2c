/*
 * Shows the user's uploaded-food history as a paged list with an edit mode for deleting entries in
 * batches. Rows come from a Single built on UploadHistoryOnSubscribe and are drawn by
 * UploadFoodViewBinder, which also holds the selection state and calls back to keep the select-all
 * checkbox in sync. The toolbar's edit and cancel items switch modes through changeMenuStatus and
 * changeRefreshLoadStatus; while editing, pull-to-refresh, the footer and load-more scrolling are
 * off. Delete leaves edit mode, sends the selected ids in an HTTP DELETE and, only on a successful
 * response, runs UploadFoodDeleteRunnable on the UI thread.
 */
package com.veldatia.food.ui.ingredient

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.base.RecyclerViewActivity
import com.veldatia.food.model.EmptyViewModel
import com.veldatia.food.model.PageData
import com.veldatia.food.ui.adapter.base.LoadMoreRcvAdapterWrapper
import com.veldatia.food.ui.ingredient.adapter.CommonEmptyViewBinder
import com.veldatia.food.ui.ingredient.adapter.UploadFoodViewBinder
import com.veldatia.food.ui.ingredient.model.DeleteUploadFoods
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.ListUtil
import com.veldatia.food.util.SystemUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.client.BooheeClient
import com.google.gson.Gson
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_upload_food_history.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class UploadFoodHistoryActivity : RecyclerViewActivity() {
    /**
     * Assigned in initAdapter. Until then, the safe calls through it in the select-all, delete and
     * mode-switch code do nothing.
     */
    private var viewBinder: UploadFoodViewBinder? = null

    override fun provideContentView(): Int {
        return R.layout.activity_upload_food_history
    }

    override fun loadData(page: Int): Single<PageData> {
        // The page number is not forwarded; each subscription creates a new
        // UploadHistoryOnSubscribe bound to this activity.
        return Single.create(UploadHistoryOnSubscribe(this))
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // Whenever the binder invokes this lambda, the Boolean it passes sets the header checkbox
        // and its label.
        viewBinder = UploadFoodViewBinder {
            changeSelectStatus(it)
        }
        multiTypeAdapter.register(UploadHistoryList.DataBean::class.java, viewBinder!!)
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CommonEmptyViewBinder()
    }

    override fun initView() {
        super.initView()
        toolbar_divider?.visibility = View.INVISIBLE
        setToolbarTitle("历史记录")
        tv_delete?.setOnClickListener {
            deleteData()
        }
        ll_checkbox?.setOnAvoidMultipleClickListener {
            //全选
            val allSelected = viewBinder?.selectAll(!check_box.isChecked)
            changeSelectStatus(allSelected!!)
        }
    }

    private fun deleteData() {
        // With nothing selected, the screen just returns to normal mode and no request is made.
        val selectDatas = viewBinder?.doDelete()
        if (ListUtil.isEmpty(selectDatas)) {
            changeMenuStatus(1)
            changeRefreshLoadStatus(true)
            return
        }
        var ids: StringBuilder? = null
        selectDatas?.apply {
            // Builds the comma-separated id list, for example ids 12, 7 and 30 become "12,7,30". A
            // comma goes after every index except the last, and elements that are not DataBean add
            // nothing.
            ids = this.foldIndexed(StringBuilder()) { index, sum, element ->
                if (element is UploadHistoryList.DataBean) {
                    sum.append(element.id)
                    if (index != this.size - 1) {
                        sum.append(",")
                    }
                }
                sum
            }
        }

        // The screen returns to normal mode before the request is sent, so the list is usable
        // again whatever the outcome.
        changeMenuStatus(1)
        changeRefreshLoadStatus(true)
        val client = OkHttpClient().newBuilder().build()
        // The JSON-encoded DeleteUploadFoods carrying the id string is sent as the body of a
        // DELETE request.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(DeleteUploadFoods(ids.toString())))

        val requestBuilder = Request.Builder()
            .url(BooheeClient.getBaseUrl("record") + "/api/v3/detection_mixtures/batch_delete")
            .delete(body)
        // Account token, user key and app/device details are sent as headers on each delete call.
        requestBuilder.addHeader("token", AccountUtils.getToken())
        requestBuilder.addHeader("user_key", AccountUtils.getUserKey())
        requestBuilder.addHeader("app_version", AppUtils.getVersionName())
        requestBuilder.addHeader("app_device", "Android")
        requestBuilder.addHeader("os_version", SystemUtils.getVersionCode())
        requestBuilder.addHeader("phone_model", SystemUtils.getPhoneModel())
        requestBuilder.addHeader("User-Agent", "food/android")
        requestBuilder.addHeader("channel", AppUtils.getChannel(FoodApplication.getContext()))
        client.newCall(requestBuilder.build())
            .enqueue(object : Callback {
                // A network failure leaves the list as it is.
                override fun onFailure(call: Call?, e: IOException?) {
                }

                override fun onResponse(call: Call?, response: Response?) {
                    // The status is read before the response is closed, which releases the
                    // connection. OkHttp calls back off the main thread, so list changes go
                    // through runOnUiThread.
                    val isSuccessful = response?.isSuccessful == true
                    response?.close()
                    if (isSuccessful) {
                        runOnUiThread(UploadFoodDeleteRunnable(viewBinder))
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_health_habit_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                // Entering edit mode turns off refresh and paging, so the list does not reload
                // while rows are selected.
                changeMenuStatus(0)
                changeRefreshLoadStatus(false)
                true
            }
            R.id.action_cancel -> {  //点击取消按钮
                changeMenuStatus(1)
                changeRefreshLoadStatus(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets both the checkbox and the text next to it, so they always show the same select-all
     * state.
     */
    private fun changeSelectStatus(isSelectAll: Boolean) {
        check_box.isChecked = isSelectAll
        if (isSelectAll) {
            tv_all_select?.text = "取消全选"
        } else {
            tv_all_select?.text = "全选"
        }
    }

    /**
     * Status 0 is edit mode and 1 is normal mode; any other value changes nothing. The toolbar
     * menu is cleared before inflating so items do not pile up, and the same code is passed to the
     * binder.
     */
    private fun changeMenuStatus(status: Int) {
        when (status) {
            0 -> {
                // 显示取消按钮菜单
                getToolbar()?.menu?.clear()
                menuInflater.inflate(R.menu.menu_cancel, getToolbar()?.menu)
                viewBinder?.changeDeleteStatus(0)
                ll_checkbox?.visibility = View.VISIBLE
                tv_delete?.visibility = View.VISIBLE
            }
            1 -> {
                // 显示编辑按钮菜单
                getToolbar()?.menu?.clear()
                menuInflater.inflate(R.menu.menu_health_habit_edit, getToolbar()?.menu)
                viewBinder?.changeDeleteStatus(1)
                ll_checkbox?.visibility = View.GONE
                tv_delete?.visibility = View.GONE
                // Leaving edit mode also clears the header's select-all state.
                changeSelectStatus(false)
            }
        }
    }

    /**
     * true turns on pull-to-refresh, the load-more footer and the scroll listener; false turns
     * them off. Both branches throw if mLoadMoreListener is null.
     */
    private fun changeRefreshLoadStatus(isChange: Boolean) {
        swipe_refresh_layout?.isEnabled = isChange
        mAdapterWrapper.setFooterShow(isChange)
        if (isChange) {
            recyclerView?.addOnScrollListener(mLoadMoreListener!!)
        } else {
            recyclerView?.removeOnScrollListener(mLoadMoreListener!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the load-more listener from the RecyclerView when the activity is destroyed.
        mLoadMoreListener?.let { recyclerView?.removeOnScrollListener(it) }
    }

    companion object {
        @JvmStatic
        fun comeOnBaby(context: Context) {
            val starter = Intent(context, UploadFoodHistoryActivity::class.java)
            context.startActivity(starter)
        }
    }
}
