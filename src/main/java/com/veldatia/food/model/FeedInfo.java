/*
 * Holds an article's detail fields, extends BaseModelInfo, and lists related articles as FeedNews
 * entries in related_items.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 一篇文章的详情及相关推荐
 */
public class FeedInfo extends BaseModelInfo {
    public int            item_id;
    public String         type;
    public String         title;
    public String         content;
    public String         background;
    public String         share_link;
    public int            food_link_count;
    public List<FeedNews> related_items;
}
