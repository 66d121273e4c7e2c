package com.veldatia.food.model;

/**
 * 健康方案推荐的商品：app_product_url 在 App 中打开，weixin_product_url 为小程序中的路径
 */
public class ProductRecommond {
    public int    product_id;
    public String img_url;
    public String app_product_url;
    public String weixin_product_url;
}
