package com.veldatia.food.model.event;

/**
 * 扫码结果的弹出动画结束，可以把食物飞入列表
 */
public class AnimateEvent {
}
