/*
 * Groups the names of app entry points (quick input, food recognition, food search, ingredient
 * analysis, meal packs) with a companion builder that returns the universal link to encode in a QR
 * code.
 */
package com.veldatia.food.util

class QRCode {

    companion object {
        //quick input 输入
        const val DIET_RECORD = "diet_record"

        // 食物识别
        const val FOOD_RECOGNIZE = "food_recognize"

        //饮食管理-食物搜索（食物库）
        const val MEAL = "meal"


        //食材分析
        const val INGREDIENTS_ANALYZE = "ingredients_analyze"

        //餐包搜索
        const val MEAL_PACK = "meal_pack"


        fun getQRCode(type: String): String {
            var code = "boohee_food"

            return  "http://links.example//api/v1/universal_links?code=$code"
        }
    }
}
