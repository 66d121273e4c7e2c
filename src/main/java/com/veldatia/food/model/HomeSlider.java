package com.veldatia.food.model;

/**
 * 首页轮播图：image_key 为图片地址，link_to 为网页或 scheme
 */
public class HomeSlider {
    public String image_key;
    public String link_to;
}
