/*
 * Wraps a single event address string, set in the constructor. It has no other state.
 */
package com.veldatia.food.model;

/**
 * 通用事件，event 为事件地址，如 "event://dietary_patterns"
 */
public class BHCommonEvent {

    public String event;

    public BHCommonEvent(String event) {
        this.event = event;
    }
}
