/*
 * Four public strings for one comment. create_time is kept as text and is not parsed.
 */
package com.veldatia.food.model;

/**
 * 食物的一条评论
 */
public class Comment {
    public String user_name;
    public String user_avatar;
    public String content;
    public String create_time;
}
