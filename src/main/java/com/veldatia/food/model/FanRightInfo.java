/*
 * Stores one user's entry state, keyed by user_key. The no-argument constructor leaves the key
 * null and both flags false, which lets deserializers create an empty instance.
 */
package com.veldatia.food.model;

/**
 * 一个用户的“领取粉丝权益”入口状态：isClose 已关闭，isShowClose 显示关闭按钮
 */
public class FanRightInfo {
    public String  user_key;
    public boolean isClose;
    public boolean isShowClose;

    public FanRightInfo() {
    }

    public FanRightInfo(String user_key, boolean isClose, boolean isShowClose) {
        this.user_key = user_key;
        this.isClose = isClose;
        this.isShowClose = isShowClose;
    }
}
