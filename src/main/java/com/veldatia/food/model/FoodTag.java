/*
 * Holds only the tag's display name, one string per filter tag.
 */
package com.veldatia.food.model;

/**
 * 搜索结果的筛选标签
 */
public class FoodTag {
    public String name;
}
