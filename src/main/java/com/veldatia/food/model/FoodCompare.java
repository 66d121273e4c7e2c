package com.veldatia.food.model;

/**
 * 食物的热量对比：amount0 unit0 本食物 ≈ amount1 unit1 target_name
 */
public class FoodCompare {
    public String target_name;
    public String target_image_url;
    public String amount0;
    public String unit0;
    public String amount1;
    public String unit1;
}
