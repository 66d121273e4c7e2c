/*
 * Carries the chosen food's code in the public mCode field.
 */
package com.veldatia.food.model.event;

/**
 * 选中一个食物加入对比
 */
public class AddCompareEvent {

    public String mCode;

    public AddCompareEvent(String code) {
        this.mCode = code;
    }
}
