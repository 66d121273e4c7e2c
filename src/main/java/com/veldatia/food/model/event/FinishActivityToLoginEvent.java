package com.veldatia.food.model.event;

/**
 * 关闭当前页面去登录
 */
public class FinishActivityToLoginEvent {
}
