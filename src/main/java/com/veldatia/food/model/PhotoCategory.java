/*
 * Pairs a display name with an integer category code.
 */
package com.veldatia.food.model;

/**
 * 卡片文字的一个分类
 */
public class PhotoCategory {
    public String name;
    public int    category;
}
