/*
 * Plain holder. amount stays a String while calory is a float, so a per-unit value needs amount
 * parsed first.
 */
package com.veldatia.food.model.upload;

/**
 * 我上传的食物：没有名字时显示条码；calory 为每 amount unit_name 的千卡
 */
public class UploadFood {
    public int    id;
    public String food_name;
    public String barcode;
    public String thumb_img_url;
    public float  calory;
    public String amount;
    public String unit_name;
}
