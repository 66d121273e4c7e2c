package com.veldatia.food.model.event;

/**
 * 点击了底部“我的”页签
 */
public class ClickMeTabEvent {
}
