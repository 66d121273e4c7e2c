/*
 * Holds one ranking category and its foods as plain public fields. Each entry has only an id, an
 * image and a title.
 */
package com.veldatia.food.home.model;

import java.util.List;

/**
 * 食物排行榜的一个分类（target，如 "减肥"）及其中的食物
 */
public class FoodRecommendCategory {
    public String                  target;
    public List<RecommendFoodItem> list;

    public static class RecommendFoodItem {
        public int    id;
        public String image;
        public String title;
    }
}
