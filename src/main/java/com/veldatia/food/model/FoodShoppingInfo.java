package com.veldatia.food.model;

/**
 * 食物的购买信息
 */
public class FoodShoppingInfo {
}
