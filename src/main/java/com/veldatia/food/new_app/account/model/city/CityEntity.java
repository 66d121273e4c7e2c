/*
 * Plain holder for one group of country entries from the JSON asset.
 */
package com.veldatia.food.new_app.account.model.city;

import java.util.List;

/**
 * assets/json/country.json 的一组：[{data:[CityData]}]
 */
public class CityEntity {
    public List<CityData> data;
}
