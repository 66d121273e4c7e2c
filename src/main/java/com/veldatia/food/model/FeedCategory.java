/*
 * Holds the list of CategoryItem sections under a single field, categories.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 文章栏目列表
 */
public class FeedCategory {
    public List<CategoryItem> categories;
}
