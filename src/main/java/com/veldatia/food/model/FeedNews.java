/*
 * Flat public fields for one entry in the article list, with no behaviour. images holds several
 * strings, while card_image and background are single strings, and like_ct is an int count.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 文章列表中的一项。content_type 决定显示样式（3 视频，5 食物卡片，6 商品等）
 */
public class FeedNews {
    public int          item_id;
    public String       type;
    public int          content_type;
    public String       title;
    public String       tail;
    public String       source;
    public String       link;
    public List<String> images;
    public String       background;
    public String       card_image;
    public String       description;
    public String       publisher;
    public String       publisher_avatar;
    public int          like_ct;
}
