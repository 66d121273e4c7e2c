/*
 * Plain holder for one country entry read from the JSON asset.
 */
package com.veldatia.food.new_app.account.model.city;

/**
 * assets/json/country.json 中的一个国家/地区
 */
public class CityData {
    public String countryName;
    public String countryCode;
    public String phoneCode;
}
