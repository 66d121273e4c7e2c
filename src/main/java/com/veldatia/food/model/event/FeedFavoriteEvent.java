package com.veldatia.food.model.event;

/**
 * 文章收藏状态改变
 */
public class FeedFavoriteEvent {
}
