/*
 * A recursive node: sub_categories holds more Category objects. Serializable lets a whole node
 * tree be put into a Bundle.
 */
package com.veldatia.food.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食物分类，可带子分类
 */
public class Category implements Serializable {
    public int            id;
    public String         name;
    public String         image_url;
    public String         description;
    public int            sub_category_count;
    public List<Category> sub_categories;
}
