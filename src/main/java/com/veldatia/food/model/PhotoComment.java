/*
 * Plain holder for one comment. id is its only numeric field, and create_time is kept as a raw
 * string.
 */
package com.veldatia.food.model;

/**
 * 食物卡片的一条评论。create_user 为评论者的 user_key，reply_to 为被回复者的名字
 */
public class PhotoComment {
    public int    id;
    public String user_name;
    public String user_avatar;
    public String create_user;
    public String create_time;
    public String reply_to;
    public String content;
}
