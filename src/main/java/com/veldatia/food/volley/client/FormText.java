/*
 * A name and value pair that PostFormRequest sends as one form field.
 */
package com.veldatia.food.volley.client;

/**
 * 表单里的一个文本字段
 */
public class FormText {

    public String name;
    public String value;

    public FormText(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
