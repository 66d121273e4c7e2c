/*
 * Base for JSON models, offering a static fastjson parse into any class and a toString that prints
 * the instance as JSON.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class BaseModelInfo {
    /**
     * 用 fastjson 将 json 解析为指定类型，为空或解析失败时返回 null
     */
    public static <T> T parse(String json, Class<T> clzz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return JSONObject.parseObject(json, clzz);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }


    @Override
    public String toString() {
        // Starts empty so a serialisation failure prints "" instead of throwing.
        String ret = "";
        try {
            ret = JSONObject.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
