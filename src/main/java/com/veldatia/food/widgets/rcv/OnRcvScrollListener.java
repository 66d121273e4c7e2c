package com.veldatia.food.widgets.rcv;

import android.support.v7.widget.RecyclerView;

import com.veldatia.food.util.LayoutManagerUtil;

/**
 * RecyclerView scroll callbacks: onBottom when the list comes to rest with its last item shown,
 * onScrollUp / onScrollDown for the direction of each scroll step (up: the content moves up), and
 * onScrolled with the step.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (layoutManager.getChildCount() > 0
                && LayoutManagerUtil.getLastVisibleItemPosition(layoutManager) >= itemCount - 1) {
            onBottom();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        onScrolled(dx, dy);
        if (dy > 0) {
            onScrollUp();
        } else if (dy < 0) {
            onScrollDown();
        }
    }

    public void onBottom() {
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    public void onScrolled(int dx, int dy) {
    }
}
