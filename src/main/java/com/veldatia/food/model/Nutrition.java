/*
 * One nutrient entry of name, value, unit and remark, compared by name alone.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

public class Nutrition {
    public String name;    //营养元素名称
    public String value;    //含量
    public String unit;    //单位
    public String remark;    //备注

    @Override
    public boolean equals(Object o) {
        if (o instanceof Nutrition) {
            // Since only name counts, two entries with the same name but different values are
            // equal and count as one in a HashSet.
            return ((Nutrition) o).name.equals(this.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String getUnit() {
        // Returns "" for a null or empty unit so callers can append it directly.
        if (null == unit || TextUtils.isEmpty(unit)) {
            return "";
        }
        return unit;
    }
}
