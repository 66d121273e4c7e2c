/*
 * Identifies an article by item_id and type, and holds its saved state as an int.
 */
package com.veldatia.food.model;

/**
 * 文章的收藏状态，user_like_status 为 1 表示已收藏
 */
public class FeedLikeInfo {
    public int    item_id;
    public String type;
    public int    user_like_status;
}
