/*
 * Three public strings that describe the preferred food. The class has no behaviour.
 */
package com.veldatia.food.model;

/**
 * 两个食物中更推荐的一个，recommendation 为推荐理由
 */
public class BetterFood {
    public String name;
    public String recommendation;
    public String thumb_image_url;
}
