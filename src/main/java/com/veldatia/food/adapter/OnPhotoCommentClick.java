/*
 * Separate callbacks for a tap and a long press on a photo comment, each with the row holder, the
 * tapped view and the comment.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.PhotoComment;

/**
 * 美食卡片评论的点击与长按
 */
public interface OnPhotoCommentClick {
    void onPhotoClick(RecyclerView.ViewHolder holder, View view, PhotoComment comment);

    void onPhotoLongClick(RecyclerView.ViewHolder holder, View view, PhotoComment comment);
}
