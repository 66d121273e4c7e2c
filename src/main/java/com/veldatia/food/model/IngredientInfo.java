/*
 * Serializable, so rows can be put in Intents or Bundles. Every field, value included, is a
 * String.
 */
package com.veldatia.food.model;

import java.io.Serializable;

/**
 * 营养素一行：名称、每 100 克的含量（"--" 表示没有数据）、单位和评价
 */
public class IngredientInfo implements Serializable {
    public String name;
    public String value;
    public String unit;
    public String memo;
}
