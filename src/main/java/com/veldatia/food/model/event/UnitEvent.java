package com.veldatia.food.model.event;

/**
 * 热量单位（千卡/千焦）切换
 */
public class UnitEvent {
}
