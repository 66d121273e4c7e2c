package com.veldatia.food.model;

/**
 * record /api/v1/users/profile 的返回
 */
public class UserProfile extends BaseModelInfo {
    public User profile;
}
