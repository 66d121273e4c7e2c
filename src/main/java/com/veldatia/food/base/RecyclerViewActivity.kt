/*
 * Loads paged data into a RecyclerView and handles pull-to-refresh, load-more and an empty state.
 * onCreate sets the layout, then initView builds the MultiTypeAdapter inside a load-more wrapper
 * and attaches the refresh and scroll listeners, and then the first request is sent. requestData
 * asks the subclass's loadData for mCurrentPage. A success goes through processData, which
 * replaces or appends items and sets the footer state, and a failure steps the page back. The
 * refresh listener, load-more listener and request callbacks all share mCurrentPage, mTotalPage
 * and mItems.
 */
package com.veldatia.food.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.food.R
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.model.EmptyViewModel
import com.veldatia.food.model.PageData
import com.veldatia.food.ui.adapter.base.LoadMoreRcvAdapterWrapper
import com.veldatia.food.ui.adapter.base.RcvLoadMoreListener
import com.veldatia.food.ui.adapter.base.SafeLinearLayoutManager
import com.veldatia.food.ui.adapter.base.TextViewBinder
import com.veldatia.food.util.DataUtils
import com.veldatia.food.util.extensionfunc.HttpSingleObserver
import com.veldatia.food.widgets.VerticalSwipeRefreshLayout
import com.veldatia.food.widgets.loadmoreui.LoadMoreUIHandle
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_recyclerview.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

abstract class RecyclerViewActivity : SwipeBackCompatActivity() {

    protected lateinit var mAdapterWrapper: LoadMoreRcvAdapterWrapper
    /**
     * One-based page counter: the refresh listener resets it to 1 and the load-more listener
     * increments it before a request.
     */
    var mCurrentPage = 1
    /**
     * Starts at 2 so the first load-more check (1 < 2) can pass before any response arrives;
     * processData then overwrites it with the server's total.
     */
    private var mTotalPage = 2
    protected var mLoadMoreListener: RcvLoadMoreListener? = null
    private val mItems = Items()
    val multiTypeAdapter = MultiTypeAdapter()

    protected fun getItems(): Items {
        return mItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentView())
        // initView must run before requestData, because the request callbacks use the lateinit
        // mAdapterWrapper that initView creates.
        initView()
        requestData()
    }

    protected fun getRecyclerView(): RecyclerView? {
        return findViewById(R.id.recyclerView)
    }

    protected fun getRefreshLayout(): VerticalSwipeRefreshLayout? {
        return findViewById(R.id.swipe_refresh_layout)
    }

    open fun provideContentView(): Int {
        return R.layout.fragment_recyclerview
    }

    protected abstract fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter)

    open fun initView() {
        swipe_refresh_layout?.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary_green_color))
        recyclerView?.layoutManager = getLayoutManager()
        // The wrapper receives the layout manager that was just set on the view, so
        // getLayoutManager has to run first.
        mAdapterWrapper = LoadMoreRcvAdapterWrapper(multiTypeAdapter, activity,
                getRecyclerView()?.layoutManager)
        mAdapterWrapper.setFooterShow(isMultiPage())
        multiTypeAdapter.items = mItems
        recyclerView?.adapter = mAdapterWrapper
        initAdapter(mAdapterWrapper, multiTypeAdapter)
        multiTypeAdapter.register(EmptyViewModel::class.java, provideEmptyViewBinder())
        swipe_refresh_layout?.post { swipe_refresh_layout?.isRefreshing = true }
        swipe_refresh_layout?.setOnRefreshListener {
            mCurrentPage = 1
            mAdapterWrapper.setFooterShow(isMultiPage())
            requestData()
        }
        if (isMultiPage()) {
            mLoadMoreListener = RcvLoadMoreListener {
                // With mCurrentPage 2 and mTotalPage 2 the listener does nothing; with 1 and 3 it
                // moves to page 2, shows the loading footer and sends a request.
                if (mCurrentPage < mTotalPage && LoadMoreUIHandle.LoadStatus.NO_MORE != mAdapterWrapper.status) {
                    mCurrentPage++
                    mAdapterWrapper.setFooterShow(isMultiPage())
                    mAdapterWrapper.load()
                    requestData()
                }
            }
            recyclerView?.addOnScrollListener(mLoadMoreListener!!)
        }
    }

    open fun requestData() {
        // Unfreezes the layout because processData freezes it while the empty view is shown, so
        // that a refresh can lay out real rows again.
        recyclerView?.isLayoutFrozen = false
        loadData(mCurrentPage)
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver({ pageData ->
                    processData(pageData)
                    resetLoadingView()
                }, {}, { e ->
                    if (mCurrentPage > 1) {
                        mCurrentPage--
                    }
                    mAdapterWrapper.loadFail()
                    resetLoadingView()
                    e.printStackTrace()
                }))
    }

    private fun processData(pageData: PageData) {
        // Drops results that arrive after the screen has gone or is finishing.
        if (activity == null || activity.isFinishing) return
        mTotalPage = pageData.totalPageCount
        // An empty first page replaces every item with a single EmptyViewModel, hides the footer
        // and freezes the layout.
        if (mCurrentPage == 1 && DataUtils.isEmpty(pageData.dataList)) {
            getItems().clear()
            getItems().add(EmptyViewModel())
            mAdapterWrapper.setFooterShow(false)
            mAdapterWrapper.notifyDataSetChanged()
            recyclerView?.isLayoutFrozen = true
        } else {
            val filterItems = filterData(pageData.dataList)
            var isloading = false
            // On a page that is not the last, a row count outside 1..9 (0, or 10 and more) keeps
            // loading open; the last page, or one with 1 to 9 rows, ends in noMore. For example,
            // page 2 of 5 with 20 rows calls load(), and page 2 of 5 with 5 rows calls noMore().
            if (mCurrentPage != mTotalPage) {
                val pageSize = pageData.dataList.size
                if (pageSize !in 1..9) {
                    if (pageData.dataList.isEmpty()) return
                    if (filterItems.isEmpty()) {
                        // Every row was filtered out, so the next page is requested at once and
                        // nothing is added.
                        mLoadMoreListener?.loadMore?.invoke()
                        return
                    } else {
                        mAdapterWrapper.load()
                        isloading = true
                    }
                }
            }
            if (!isloading) {
                mAdapterWrapper.noMore()
            }
            if (mCurrentPage == 1) {
                getItems().clear()
            }

            getItems().addAll(filterItems)
            if (getItems().size > filterItems.size) {
                // New rows begin after the header and the old items: with headerCount 0, 20 old
                // rows and 20 new ones, the insert starts at 20 with count 20. When all items are
                // new, the whole list is refreshed instead.
                mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.headerCount + getItems().size - filterItems.size, filterItems.size)
            } else {
                mAdapterWrapper.notifyDataSetChanged()
            }
        }
    }

    /**
     * 请求完成后重置swipe_refresh_layout、loadMoreListener状态
     */
    fun resetLoadingView() {
        // The spinner is switched off 200 ms later, while the load-more listener is released at
        // once.
        swipe_refresh_layout?.postDelayed({ swipe_refresh_layout?.isRefreshing = false }, 200)
        mLoadMoreListener?.loadComplete()
    }

    protected abstract fun loadData(page: Int): Single<PageData>

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManger = provideLayoutManager()
        if (layoutManger is GridLayoutManager) {
            val spanCount = layoutManger.spanCount
            layoutManger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // While the first item is the empty view, every position spans the full row
                    // width; otherwise each item takes one column.
                    return if (getItems().isNotEmpty() && getItems()[0] is EmptyViewModel) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
        }
        return layoutManger
    }

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        val linearLayoutManger = SafeLinearLayoutManager(activity)
        linearLayoutManger.orientation = LinearLayoutManager.VERTICAL
        return linearLayoutManger
    }

    open fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, out RecyclerView.ViewHolder> {
        return TextViewBinder()
    }

    /**
     * Hook for subclasses to drop rows. Returning an empty list for a non-final page of 10 or more
     * rows makes processData fetch the next page.
     */
    open fun filterData(originItems: List<Any>): List<Any> {
        return originItems
    }

    /**
     * 是否多页显示，如果是多页显示一般是按页向接口请求数据
     */
    protected open fun isMultiPage(): Boolean {
        // Returning false hides the footer and leaves out the load-more scroll listener, so only
        // pull-to-refresh sends requests.
        return true
    }
}
