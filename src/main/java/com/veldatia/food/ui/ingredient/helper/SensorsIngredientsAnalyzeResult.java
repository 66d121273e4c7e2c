/*
 * Static helpers that send ingredient-analysis tracking events through SensorsUtils, one for
 * opening a category's details and one for the counts of an analysis result.
 */
package com.veldatia.food.ui.ingredient.helper;

import com.veldatia.food.helper.AppConfig;
import com.veldatia.food.util.sensor.SensorsUtils;

/**
 * @desc 成分分析神策日志
 */
public class SensorsIngredientsAnalyzeResult {
    /**
     * 查看详情
     */
    public static void checkDetail(int ingredient) {
        // The index maps 0 to added sugars, 1 to TFAS and 2 to food additives; any other value
        // sends no event.
        switch (ingredient) {
            case 0:
                SensorsUtils.ingredientsAnalyzeResultDetails("added_sugars");
                break;
            case 1:
                SensorsUtils.ingredientsAnalyzeResultDetails("TFAS");
                break;
            case 2:
                SensorsUtils.ingredientsAnalyzeResultDetails("food_additives");
                break;
            default:
                break;
        }
    }

    /**
     * 成分分析结果
     */
    public static void saveCheckResult(int addedSugarsNum, int
            tfasNum, int foodAdditivesNum) {
        // The stored value is cast to String, so a value of another type throws
        // ClassCastException, while null passes through as the way.
        String way = (String) AppConfig.Companion.getInstance().getNoDelete
                ("app_food_view_ingredients_analyze_successful_result");
        SensorsUtils.ingredientsAnalyzeResult(way, addedSugarsNum, tfasNum, foodAdditivesNum);
    }
}
