/*
 * Wraps a single preset text string.
 */
package com.veldatia.food.model;

/**
 * 一条预设的卡片文字
 */
public class PhotoMessage {
    public String message;
}
