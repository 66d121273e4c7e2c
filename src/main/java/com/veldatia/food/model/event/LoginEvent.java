package com.veldatia.food.model.event;

/**
 * 登录成功
 */
public class LoginEvent {
}
