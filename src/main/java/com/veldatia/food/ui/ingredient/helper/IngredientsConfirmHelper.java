/*
 * Confirm-page helper whose record hook reports the ingredient-analysis event through
 * SensorsUtils.
 */
package com.veldatia.food.ui.ingredient.helper;

import android.app.Activity;

import com.veldatia.food.helper.BaseConfirmHelper;
import com.veldatia.food.util.sensor.SensorsUtils;

/**
 * 配料表拍照的确认页辅助类
 */
public class IngredientsConfirmHelper extends BaseConfirmHelper {

    public IngredientsConfirmHelper(Activity activity) {
        super(activity);
    }

    /**
     * The meal type is ignored; every call reports the same event.
     */
    @Override
    public void sensorsRecord(String mealType) {
        SensorsUtils.confirmIngredientsAnalyze();
    }
}
