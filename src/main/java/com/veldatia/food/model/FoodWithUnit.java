package com.veldatia.food.model;

import com.booheee.view.keyboard.Unit;

import java.util.List;

/**
 * 记录饮食用的食物及其单位 (ifood /v2/ifoods/{code}/show_with_light)。
 * calory 为每 100 克的千卡，thumb_image_name 不带 "http://"
 */
public class FoodWithUnit {
    public int        food_id;
    public String     code;
    public String     name;
    public float      calory;
    public String     thumb_image_name;
    public List<Unit> units;
}
