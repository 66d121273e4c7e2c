/*
 * Has the same fields as a Food list entry, with calory kept as a string and health_light as an
 * int code.
 */
package com.veldatia.food.model;

/**
 * 收藏的食物。isSelect 为编辑时是否选中，不来自服务器
 */
public class CollectFood {
    public String  code;
    public String  name;
    public String  thumb_image_url;
    public String  calory;
    public String  weight;
    public boolean is_liquid;
    public int     health_light;
    public boolean isSelect;
}
