/*
 * Holds one card as received. id is a String here, unlike PhotoComment's int id, while like_ct and
 * like_status are ints.
 */
package com.veldatia.food.model;

/**
 * 一张食物卡片。like_status 为 1 表示我已点赞
 */
public class PhotoDetail {
    public String id;
    public String user_key;
    public String user_name;
    public String user_avatar;
    public String post_date;
    public String image_url;
    public String description;
    public String food_code;
    public int    like_ct;
    public int    like_status;
}
