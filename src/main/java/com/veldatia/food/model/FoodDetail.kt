/*
 * Holds one food's details, with calorie, weight and nutrient values all kept as strings, plus
 * nested serving units, ingredient and light data, and a comment count.
 */
package com.veldatia.food.model

/**
 * Every property is non-null and has no default, so each one must be given on construction;
 * data-class equality and copy cover all of them.
 */
data class FoodDetail(
        var id: Int,
        var code: String,
        var name: String,
        var calory: String,
        var weight: String,
        var health_light: Int,
        var is_liquid: Boolean,
        var thumb_image_url: String,
        var large_image_url: String,
        var uploader: String,
        var appraise: String,
        var protein: String,  //蛋白质
        var fat: String,  //脂肪
        var fiber_dietary: String,  //膳食纤维
        var carbohydrate: String,  //碳水化合物
        var gi: String,   // 血糖生成指数
        var gl: String,  //升糖负荷

        var recipe: Boolean,
        var recipe_type: String,

        var units: List<UnitV2>,
        var ingredient: Ingredient,
        var lights: Lights,
        var comments_ct: Int
)
