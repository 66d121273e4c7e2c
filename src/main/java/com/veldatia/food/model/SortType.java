/*
 * Holds a code and name pair plus its numeric index.
 */
package com.veldatia.food.model;

/**
 * 营养素排序方式：code 如 "protein"，index 为请求中的 order_by
 */
public class SortType {
    public String code;
    public String name;
    public int    index;

    /**
     * Leaves code and name null and index 0.
     */
    public SortType() {
    }

    public SortType(String code, String name, int index) {
        this.code = code;
        this.name = name;
        this.index = index;
    }
}
