package com.veldatia.food.eventbus;

import java.io.Serializable;

/**
 * 收到 EventBusManager 发送的事件时回调，data 为事件值（没有值时为 null）
 */
public interface EventListener<T extends Serializable> {
    void event(T data);
}
