/*
 * Four public fields: is_recommended is a plain flag beside the title and detail text.
 */
package com.veldatia.food.model;

/**
 * 一条饮食建议：suggestion_type 为 "words" 时是文字建议，否则是推荐食谱
 */
public class DietSuggestions {
    public String  suggestion_type;
    public boolean is_recommended;
    public String  title;
    public String  detail;
}
