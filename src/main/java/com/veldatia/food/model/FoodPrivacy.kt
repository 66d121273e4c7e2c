/*
 * Holds a single nullable version string, which stays null until it is assigned.
 */
package com.veldatia.food.model

class FoodPrivacy {

    var version: String? = null
}
