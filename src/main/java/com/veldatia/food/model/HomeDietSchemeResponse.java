/*
 * Nested Data mirrors the JSON wrapper, so the scheme is read as data.diet_scheme.
 */
package com.veldatia.food.model;

/**
 * 首页的健康方案，没有方案时 diet_scheme 为空
 */
public class HomeDietSchemeResponse {
    public Data data;

    public static class Data {
        public DietScheme diet_scheme;
    }
}
