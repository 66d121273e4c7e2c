/*
 * Every field is a String, so amounts and weights must be parsed before any arithmetic.
 */
package com.veldatia.food.model;

/**
 * 食物的一个常用单位：amount + unit 重 weight 克，可食部分 eat_weight 克
 */
public class Unit {
    public String amount;
    public String unit;
    public String weight;
    public String unit_id;
    public String eat_weight;

    public Unit() {
    }

    /**
     * The parameter order matches the fields, with unit_id before eat_weight.
     */
    public Unit(String amount, String unit, String weight, String unit_id, String eat_weight) {
        this.amount = amount;
        this.unit = unit;
        this.weight = weight;
        this.unit_id = unit_id;
        this.eat_weight = eat_weight;
    }
}
