/*
 * Serializable, so a draft card can be passed between screens. tags is a plain list of tag
 * strings.
 */
package com.veldatia.food.model;

import java.io.Serializable;
import java.util.List;

/**
 * 待发布的食物卡片，image_url 为本地图片路径
 */
public class UploadPhoto implements Serializable {
    public String       title;
    public String       food_code;
    public String       image_url;
    public String       message;
    public List<String> tags;
}
