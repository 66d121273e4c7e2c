/*
 * The read flag sits on the outer object, while the card, the comment and the sender details sit
 * in the nested Data. create_at stays a raw string.
 */
package com.veldatia.food.model;

/**
 * 一条消息（赞或评论）。status 为 true 表示已读
 */
public class MyMessage {
    public boolean status;
    public Data    data;

    public static class Data {
        public int    food_card_id;
        public String food_card_image;
        public int    comment_id;
        public String comment_content;
        public String user_name;
        public String user_avatar;
        public String create_at;
    }
}
