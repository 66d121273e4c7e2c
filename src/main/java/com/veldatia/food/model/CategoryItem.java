/*
 * An id and a display name for one section, listed by FeedCategory.
 */
package com.veldatia.food.model;

/**
 * 文章的一个栏目
 */
public class CategoryItem {
    public int    id;
    public String name;
}
