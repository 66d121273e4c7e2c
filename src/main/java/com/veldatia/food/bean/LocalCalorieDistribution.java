/*
 * Plain holder of four per-meal kilocalorie values, with no behaviour.
 */
package com.veldatia.food.bean;

/**
 * 一天中各餐的千卡
 */
public class LocalCalorieDistribution {
    public float breakfastCalory;
    public float lunchCalory;
    public float dinnerCalory;
    public float snackCalory;
}
