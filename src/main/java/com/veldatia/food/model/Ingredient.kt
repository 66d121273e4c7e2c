/*
 * Holds one ingredient's nutrient values as mutable properties, with equality, copy and toString
 * generated from all of them.
 */
package com.veldatia.food.model

/**
 * Every value is a String, so numbers and units go unchecked and must be parsed before any
 * arithmetic.
 */
@Suppress("unused")
data class Ingredient(
    var calory: String,
    var protein: String,
    var fat: String,
    var carbohydrate: String,
    var fiber_dietary: String,
    var vitamin_a: String,
    var vitamin_c: String,
    var vitamin_e: String,
    var carotene: String,
    var thiamine: String,
    var lactoflavin: String,
    var niacin: String,
    var cholesterol: String,
    var magnesium: String,
    var calcium: String,
    var iron: String,
    var zinc: String,
    var copper: String,
    var manganese: String,
    var kalium: String,
    var phosphor: String,
    var natrium: String,
    var selenium: String
) {
}
