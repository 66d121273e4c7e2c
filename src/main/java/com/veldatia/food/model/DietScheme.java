/*
 * The scheme's text, a list of DietSuggestions and one ProductRecommond, all held in public
 * fields.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 健康方案：名称、说明、饮食建议和推荐商品
 */
public class DietScheme {
    public String                name;
    public String                desc;
    public List<DietSuggestions> diet_suggestions;
    public ProductRecommond      product_recommend;
}
