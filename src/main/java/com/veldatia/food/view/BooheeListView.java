/*
 * The view is its own scroll listener. The listener is registered in the three-argument
 * constructor, which the other two constructors delegate to. Only the change to the idle state is
 * handled, and it is passed on to the load-more listener that the caller sets.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for more rows each time it comes to rest with its last row shown.
 */
public class BooheeListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener mLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public BooheeListView(Context context) {
        this(context, null);
    }

    public BooheeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BooheeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calling setOnScrollListener again from outside would replace this registration and end
        // the load-more calls.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list never fires. With 20 rows, it fires when row 19 is the last one visible,
        // and again on every later stop there.
        if (scrollState == SCROLL_STATE_IDLE && mLoadMoreListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
