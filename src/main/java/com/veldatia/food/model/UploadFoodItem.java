/*
 * Plain holder. code identifies the food, and calory is its only numeric field.
 */
package com.veldatia.food.model;

/**
 * 我上传的食物（记录饮食时可选），calory 为每 100 克的千卡
 */
public class UploadFoodItem {
    public String code;
    public String food_name;
    public String thumb_image_url;
    public float  calory;
}
