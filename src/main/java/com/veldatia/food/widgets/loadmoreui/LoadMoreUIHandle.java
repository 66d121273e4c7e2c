/*
 * Interface for a load-more view: three states and three matching calls.
 */
package com.veldatia.food.widgets.loadmoreui;

/**
 * 加载更多视图的三种状态
 */
public interface LoadMoreUIHandle {

    enum LoadStatus {
        LOAD, LOAD_FAIL, NO_MORE
    }

    void load();

    void loadFail();

    void noMore();
}
