/*
 * Single flag; a new instance starts with agreed false.
 */
package com.veldatia.food.model;

/**
 * 该手机号是否已同意用户协议
 */
public class UserAgreements {
    public boolean agreed;
}
