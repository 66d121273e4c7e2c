/*
 * Groups one food's type, name and large image with a list of Nutrition entries for comparison.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 对比用的食物简介及其营养素，type 为食物的类别
 */
public class CompareInfo {
    public String          type;
    public String          name;
    public String          large_image_url;
    public List<Nutrition> nutrition;
}
