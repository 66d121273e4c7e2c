/*
 * Plain holder for one feed entry. item_id is its only numeric field, and link and all the other
 * values stay strings.
 */
package com.veldatia.food.model;

/**
 * 首页文章，没有 background 时只显示文字
 */
public class HomeFeed {
    public int    item_id;
    public String type;
    public String link;
    public String background;
    public String source;
    public String title;
    public String tail;
}
