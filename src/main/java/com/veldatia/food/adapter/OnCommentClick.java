/*
 * Reports a tap on a comment message, with its view.
 */
package com.veldatia.food.adapter;

import android.view.View;

import com.veldatia.food.model.MyMessage;

/**
 * 评论消息的点击
 */
public interface OnCommentClick {
    void onCommentClick(View view, MyMessage message);
}
