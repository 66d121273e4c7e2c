/*
 * Public fields that map one address by name. id identifies the address, and isDefault arrives
 * with the contact and region fields.
 */
package com.veldatia.food.model;

/**
 * 收货地址。isChecked 为列表中是否选中，不来自服务器
 */
public class Address {
    public int     id;
    public String  real_name;
    public String  cellphone;
    public String  email;
    public String  province;
    public String  city;
    public String  district;
    public String  street;
    public String  zipcode;
    public boolean isDefault;
    public boolean isChecked;
}
