/*
 * Holds profile fields. parse builds a User from JSON, and two helpers derive whether the profile
 * is complete and a gender label.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户资料 (record /api/v1/users/profile 的 profile，以及登录返回的 user)
 */
public class User extends BaseModelInfo {
    public String user_key;
    public String user_name;
    public String avatar_url;
    public String distinct_id;
    /** "1" 男，"2" 女 */
    public String sex_type;
    /** yyyy-MM-dd */
    public String birthday;
    public float height;
    public float begin_weight;
    public int target_calory;
    public String cellphone;
    public boolean cellphone_state;
    /** "0" 表示已设置密码 */
    public String user_type;

    /**
     * Delegates to the inherited two-argument parse, with User.class as the target type.
     */
    public static User parse(String json) {
        return parse(json, User.class);
    }

    /**
     * 性别、生日、身高、体重都已填写
     */
    public boolean hasProfile() {
        // Example: sex_type "1", birthday set, height 170 and begin_weight 0 give false.
        return !TextUtils.isEmpty(sex_type) && !TextUtils.isEmpty(birthday) && height > 0
                && begin_weight > 0;
    }

    /**
     * Excluded from fastjson serialization. Any sex_type other than "1", null included, maps to 女.
     */
    @JSONField(serialize = false)
    public String getGender() {
        return "1".equals(sex_type) ? "男" : "女";
    }
}
