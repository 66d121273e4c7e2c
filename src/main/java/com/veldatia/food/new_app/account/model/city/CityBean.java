/*
 * Serializable row of the country picker; IndexBar and SuspensionDecoration turn its countryName
 * into group letters.
 */
package com.veldatia.food.new_app.account.model.city;

import java.io.Serializable;

/**
 * 国家/地区选择列表的一项，countryName 为显示文字（如 "中国 +86"），phoneCode 不带 "+"
 */
public class CityBean implements Serializable {
    public String countryName;
    public String countryCode;
    public String phoneCode;
}
