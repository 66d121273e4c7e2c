/*
 * Describes how the date, the message and the tag are laid out on a template. All three have a
 * position and a height fraction, and the date and the message also have a colour and a bold flag
 * (data_bold for the date). For example, message_height 0.5 on an 800 px tall template puts the
 * message 400 px from the top.
 */
package com.veldatia.food.model;

/**
 * 食物卡片的模板。位置为 left、center、right；颜色为不带 "#" 的十六进制；
 * 高度为距模板顶部的比例
 */
public class PhotoTemplate {
    public String  name;
    public String  sample_image_url;
    public String  image_url;
    public String  date_position;
    public String  date_color;
    public boolean data_bold;
    public float   date_height;
    public String  default_message;
    public String  message_position;
    public String  message_color;
    public boolean message_bold;
    public float   message_height;
    public String  tag_position;
    public float   tag_height;
}
