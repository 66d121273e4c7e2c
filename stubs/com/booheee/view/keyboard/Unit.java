/*
 * Stand-in for the unit data class of the maker's in-house diet keyboard module
 * (com.booheee.view.keyboard), which is not published. Written from the app's callers.
 */
package com.booheee.view.keyboard;

/**
 * 记录饮食时可选的一个单位：一 unit_name 可食部分 eat_weight 克（"克" 本身为 "1.0"），
 * unit_id 为记录中的 food_unit_id
 */
public class Unit {
    public int    unit_id;
    public String unit_name;
    public String eat_weight;
}
