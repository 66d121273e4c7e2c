/*
 * Nested public classes follow the response layout, with success and data at the top level and the
 * meals, totals and exercise under data.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 一天的饮食分析 (record /api/v3/analysis/daily)：diets.items 依次为早餐、午餐、晚餐、加餐，
 * value_1 为该餐的千卡；calory_summary 为预算和已吃的千卡；activity_calory 为运动消耗
 */
public class DietRecordBean extends BaseModelInfo {
    public boolean success;
    public Data    data;

    public static class Data {
        public Diets         diets;
        public CalorySummary calory_summary;
        public float         activity_calory;
    }

    public static class Diets {
        public List<Item> items;
    }

    public static class Item {
        /**
         * Items are read by position, not by a meal key. A value_1 of 520 means 520 kcal for that
         * meal.
         */
        public float value_1;
    }

    public static class CalorySummary {
        /**
         * budget and value are both kcal, so they compare directly: a budget of 1600 and 1250
         * eaten differ by 350.
         */
        public float budget;
        public float value;
    }
}
