/*
 * Reads the smart nutrition analysis status with an unsigned GET to the columbus host, using the
 * public ANALYSIS_STATUS path; the parsed result or the error arrives only through the callback.
 */
package com.veldatia.food.volley.api;

import android.content.Context;

import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

/**
 * 智能营养分析 (columbus) 接口
 */
public class ColumbusApi {

    public static final String ANALYSIS_STATUS = "/api/v1/analysis/status";

    /**
     * 开通状态，应答解析为 SmartNutritionAnalysis:
     * {"data":{"is_pay":..,"has_evaluated":..,"need_completed_evaluation":..,"nutrition_package":..}}
     */
    public static void getAnalysisStatus(Context context, JsonCallback callback) {
        BooheeClient.build("columbus").get(ANALYSIS_STATUS, callback, context);
    }
}
