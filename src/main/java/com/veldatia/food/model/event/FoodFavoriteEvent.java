package com.veldatia.food.model.event;

/**
 * 食物收藏状态改变
 */
public class FoodFavoriteEvent {
}
