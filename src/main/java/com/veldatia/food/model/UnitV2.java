/*
 * Same five String fields as Unit, with only the default constructor.
 */
package com.veldatia.food.model;

/**
 * 食物详情 v2 (Gson) 中的一个常用单位
 */
public class UnitV2 {
    public String amount;
    public String unit;
    public String weight;
    public String unit_id;
    public String eat_weight;
}
