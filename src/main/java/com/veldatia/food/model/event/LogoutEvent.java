package com.veldatia.food.model.event;

/**
 * 已退出登录
 */
public class LogoutEvent {
}
