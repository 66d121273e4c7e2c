package com.veldatia.food.model;

/**
 * 列表为空时占位的一项
 */
public class EmptyViewModel {
}
