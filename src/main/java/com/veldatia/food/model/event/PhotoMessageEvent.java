/*
 * Carries the chosen text in message, set once by the constructor.
 */
package com.veldatia.food.model.event;

/**
 * 选中一条预设的卡片文字
 */
public class PhotoMessageEvent {

    public String message;

    public PhotoMessageEvent(String message) {
        this.message = message;
    }
}
