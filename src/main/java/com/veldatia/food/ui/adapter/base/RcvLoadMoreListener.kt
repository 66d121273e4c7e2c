/*
 * Scroll listener that calls loadMore once when a downward scroll brings the last visible item
 * near the end of the list, then stays quiet until loadComplete is called.
 */
package com.veldatia.food.ui.adapter.base

import android.support.v7.widget.RecyclerView
import com.veldatia.food.util.LayoutManagerUtil

/**
 * 加载更多的监听
 */
class RcvLoadMoreListener(
            val loadMore: () -> Unit //加载更多的回调
                          ) : RecyclerView.OnScrollListener() {
    private var isLoadingMore: Boolean = false
    /**
     * Sets how early loading starts: with 20 items, it fires once the last visible position
     * reaches 15, since 15 + 4 >= 19.
     */
    private val mAheadLoadMoreNum = 4

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (recyclerView != null && recyclerView.adapter != null && recyclerView.layoutManager != null) {
            val adapter = recyclerView.adapter
            val itemCount = adapter?.itemCount ?: 0
            val layoutManager = recyclerView.layoutManager
            val lastVisibleItemPosition = LayoutManagerUtil.getLastVisibleItemPosition(layoutManager)
            if (!isLoadingMore && dy > 0) {
                if (itemCount > 0) {
                    if (lastVisibleItemPosition + mAheadLoadMoreNum >= itemCount - 1) {
                        // Set before the callback, so later scroll events cannot start a second
                        // load until loadComplete resets it.
                        isLoadingMore = true
                        loadMore.invoke()
                    }
                }
            }
        }
    }

    fun loadComplete() {
        isLoadingMore = false
    }
}
