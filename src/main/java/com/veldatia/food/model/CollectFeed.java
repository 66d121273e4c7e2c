/*
 * Identifies a saved article by item_id and type, and carries its link and title.
 */
package com.veldatia.food.model;

/**
 * 收藏的文章
 */
public class CollectFeed {
    public int    item_id;
    public String type;
    public String link;
    public String title;
}
