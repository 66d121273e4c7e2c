/*
 * Carries the removed item's state as an int set at construction.
 */
package com.veldatia.food.model.event;

/**
 * 扫码对比中的一个食物被移除，currentState 是它被移除时的状态
 */
public class DismissEvent {

    public int currentState;

    public DismissEvent(int state) {
        this.currentState = state;
    }
}
