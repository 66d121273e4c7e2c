package com.veldatia.food.util;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll comes to rest with the last item in view.
 */
public abstract class OnRecyclerLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only when scrolling stops fires once per fling instead of on every scroll
        // frame; without an adapter there is nothing to count.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getAdapter() == null) {
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        int last = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.getLayoutManager());
        // The itemCount > 0 test stops an empty list, where both last and itemCount - 1 are -1,
        // from firing; with 20 items it fires once position 19 is visible.
        if (itemCount > 0 && last >= itemCount - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
