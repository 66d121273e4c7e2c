/*
 * Holds one purchase link as five strings: image, name, price, seller and the target URL.
 */
package com.veldatia.food.model;

/**
 * 文章中提到的食物的购买链接
 */
public class FoodLink {
    public String image_url;
    public String food_name;
    public String price;
    public String seller_name;
    public String link;
}
