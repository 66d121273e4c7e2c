package com.veldatia.food.model.event;

/**
 * 搜索历史改变
 */
public class SearchHistoryEvent {
}
