/*
 * Holds one nutrient row of a side-by-side comparison, a name with a left and a right value. On
 * construction it rewrites the two values only when the name is 热量.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;

public class CompareData {
    public String mLeftValue;
    public String mRightValue;
    public String mNutritionName;
    /**
     * Placeholder for a missing value; it and empty values are left as given.
     */
    public static final String NO_VALUE = "--";

    public CompareData(String leftValue, String rightValue, String nutritionName) {
        this.mLeftValue = leftValue;
        this.mRightValue = rightValue;
        this.mNutritionName = nutritionName;
        initCaloryShow();
    }

    /**
     * 初始化热量显示信息，需要做千焦/千卡转换
     */
    private void initCaloryShow() {
        if (mNutritionName != null) {
            if (mNutritionName.equals("热量")) {
                if (!TextUtils.isEmpty(mLeftValue) && !mLeftValue.equals(NO_VALUE)) {
                    // Keeps only digits and dots, so "41.8千焦" becomes "41.8" before
                    // FoodUtils.showUnitValue formats it.
                    mLeftValue = mLeftValue.replaceAll("[^0-9.]", "");
                    mLeftValue = FoodUtils.showUnitValue(mLeftValue, true);
                    // The suffix follows the preference at construction time: 千卡 when
                    // PrefUtils.isShowCaloryUnit() is true, otherwise 千焦.
                    if (PrefUtils.isShowCaloryUnit()) {
                        mLeftValue += "千卡";
                    } else {
                        mLeftValue += "千焦";
                    }
                }
                // The right value gets the same processing, checked independently, so either side
                // may be missing.
                if (!TextUtils.isEmpty(mRightValue) && !mRightValue.equals(NO_VALUE)) {
                    mRightValue = mRightValue.replaceAll("[^0-9.]", "");
                    mRightValue = FoodUtils.showUnitValue(mRightValue, true);
                    if (PrefUtils.isShowCaloryUnit()) {
                        mRightValue += "千卡";
                    } else {
                        mRightValue += "千焦";
                    }
                }
            }
        }
    }

}
