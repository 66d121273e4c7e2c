/*
 * Describes a food article and converts it to and from JSON with fastjson. parse reads a list
 * stored under the "food_articles" key of a wrapping object, while parseOne reads a bare article
 * object.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    public long id;
    public String banner_url;
    public String title;
    public String album_url;
    public String sub_title;


    /**
     * Returns null instead of throwing if fastjson fails to serialise.
     */
    public String toJsonString() {
        try {
            return JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For example, {"food_articles":[{"id":1,"title":"a"}]} yields a one-element list. Empty input
     * or any parse exception yields null.
     */
    public static List<Article> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            String str = jsonObject.getString("food_articles");
            return JSONObject.parseArray(str, Article.class);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Article parseOne(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, Article.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
