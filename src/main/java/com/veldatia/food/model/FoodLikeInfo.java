package com.veldatia.food.model;

/**
 * 食物的收藏状态
 */
public class FoodLikeInfo {
}
