package com.veldatia.food.model.event;

/**
 * 用户资料（昵称、头像）已修改
 */
public class ProfileChangeEvent {
}
