package com.veldatia.food.model.event;

/**
 * 首页内容模式切换
 */
public class SwitchModeEvent {
}
