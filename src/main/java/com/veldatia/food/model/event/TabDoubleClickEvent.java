package com.veldatia.food.model.event;

/**
 * 双击了首页页签
 */
public class TabDoubleClickEvent {
}
