/*
 * Holds one rating string per item, GI and GL included. All seven fields are Strings.
 */
package com.veldatia.food.model;

/**
 * 食物各项的评价（如 "低"、"中"、"高"）
 */
public class Lights {
    public String calory;
    public String protein;
    public String fat;
    public String carbohydrate;
    public String fiber_dietary;
    public String gi;
    public String gl;
}
