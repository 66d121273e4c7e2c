package com.veldatia.food.model.event;

/**
 * 点击了当前已选中的首页页签
 */
public class TabClickEvent {
}
