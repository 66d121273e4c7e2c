/*
 * Nested static classes mirror the layout of one day's record. Each food entry and photo entry
 * keeps only its calory.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 一天的饮食记录：data 为记录的食物，diet_photos 为拍照记录，nurti_dash_data 为三大营养素的摄入
 * （current 克）和推荐上限（max 克）
 */
public class DietFoodEatingResp {
    public List<DataBean>       data;
    public List<DietPhotosBean> diet_photos;
    public NurtiDashDataBean    nurti_dash_data;

    public static class DataBean {
        public float calory;
    }

    public static class DietPhotosBean {
        public float calory;
    }

    public static class NurtiDashDataBean {
        public NutrientBean protein;
        public NutrientBean fat;
        public NutrientBean carbohydrate;
    }

    /**
     * current is a double, so it can hold fractional grams, while max is a whole number. A current
     * of 45.5 against a max of 60 is about 76 percent.
     */
    public static class NutrientBean {
        public double current;
        public int    max;
    }
}
