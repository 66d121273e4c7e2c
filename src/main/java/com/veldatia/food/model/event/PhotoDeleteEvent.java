package com.veldatia.food.model.event;

/**
 * 食物卡片已删除
 */
public class PhotoDeleteEvent {
}
