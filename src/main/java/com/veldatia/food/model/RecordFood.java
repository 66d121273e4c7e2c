/*
 * Holds one diet entry. calory is stored for the whole portion and is not recomputed from amount
 * here.
 */
package com.veldatia.food.model;

/**
 * 一条饮食记录。time_type：1 早餐，2 午餐，3 晚餐，6 上午加餐，7 下午加餐，8 晚上加餐；
 * amount 为所选单位的数量，calory 为这份的千卡
 */
public class RecordFood {
    public long   id;
    public int    food_id;
    public String food_name;
    public int    time_type;
    public String code;
    public float  amount;
    public int    food_unit_id;
    public String unit_name;
    public float  calory;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public RecordFood() {
    }

    /**
     * Sets every field except id, so a record built this way keeps id 0 until something else
     * assigns one.
     */
    public RecordFood(int food_id, String food_name, int time_type, String code, float amount,
                      int food_unit_id, String unit_name, float calory) {
        this.food_id = food_id;
        this.food_name = food_name;
        this.time_type = time_type;
        this.code = code;
        this.amount = amount;
        this.food_unit_id = food_unit_id;
        this.unit_name = unit_name;
        this.calory = calory;
    }
}
