/*
 * Reports a tap inside a feed row, with the row's holder, the tapped view and its FeedNews.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.FeedNews;

/**
 * feed 列表项的点击
 */
public interface OnFeedClickListener {
    void onFeedClick(RecyclerView.ViewHolder holder, View view, FeedNews feedNews);
}
