/*
 * Flat public fields for one food entry. Every nutrient, like calory, is held as a string, so
 * callers must parse a value before doing arithmetic with it.
 */
package com.veldatia.food.model;

/**
 * 食物列表（搜索、分类、排行）中的一项。营养素都是每 100 克（毫升）的含量
 */
public class Food {
    public String  code;
    public String  name;
    public String  thumb_image_url;
    /** 千卡 */
    public String  calory;
    public String  weight;
    public boolean is_liquid;
    /**
     * health_light is an int code, unlike the nutrient values, which are strings.
     */
    public int     health_light;

    /**
     * protein through cholesterol use the same per-100 basis as calory: a protein of "12" means 12
     * per 100 g.
     */
    public String protein;
    public String fat;
    public String fiber_dietary;
    public String carbohydrate;
    public String vitamin_a;
    public String thiamine;
    public String lactoflavin;
    public String vitamin_c;
    public String vitamin_e;
    public String niacin;
    public String natrium;
    public String calcium;
    public String iron;
    public String kalium;
    public String iodine;
    public String zinc;
    public String selenium;
    public String magnesium;
    public String copper;
    public String manganese;
    public String cholesterol;
}
