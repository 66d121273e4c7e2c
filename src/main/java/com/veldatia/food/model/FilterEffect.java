/*
 * Pairs a display title with a GPUImageFilterTools filter type and an int degree. All three are
 * set once in the constructor and there are no setters. Getters return the title and the type.
 */
package com.veldatia.food.model;

import com.veldatia.food.util.GPUImageFilterTools;

/**
 * 一种照片滤镜：显示的名称、滤镜类型和强度
 */
public class FilterEffect {
    private String                         title;
    private GPUImageFilterTools.FilterType type;
    private int                            degree;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree) {
        this.title = title;
        this.type = type;
        this.degree = degree;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
