/*
 * Nested SmartAnalysisInfo holds the flags under data.
 */
package com.veldatia.food.model;

/**
 * 智能营养分析的开通状态 (columbus)
 */
public class SmartNutritionAnalysis extends BaseModelInfo {

    public SmartAnalysisInfo data;

    public static class SmartAnalysisInfo {
        public boolean is_pay;
        public boolean has_evaluated;
        public boolean need_completed_evaluation;
        public String  nutrition_package;

        /**
         * Only is_pay has an accessor; the other flags are read as public fields.
         */
        public boolean isPay() {
            return is_pay;
        }
    }
}
