/*
 * Public fields for one scanned food. calory is held as a string, not a number, and tags is a list
 * of strings.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 扫条码得到的食物，tags 为它的特点标签
 */
public class BarcodeFood {
    public String       code;
    public String       name;
    public String       thumb_image_url;
    public String       calory;
    public boolean      is_liquid;
    public List<String> tags;
}
