/*
 * Binds one nutrition entry per row as its name, its value with unit, and an optional remark.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Nutrition;

import java.util.List;

/**
 * 成分信息
 */
public class NutritionInfoAdapter extends SimpleBaseAdapter<Nutrition> {

    public NutritionInfoAdapter(Context ctx, List<Nutrition> list) {
        super(ctx, list);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ingredient_info;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // A null item returns the row unbound; otherwise value and unit are joined with no space,
        // e.g. value 12.5 with unit mg shows 12.5mg.
        Nutrition item = getItem(position);
        if (item == null) {
            return convertView;
        }

        ((TextView) holder.getView(R.id.tv_name)).setText(item.name);
        ((TextView) holder.getView(R.id.tv_value)).setText(item.value + item.unit);

        // An empty or null remark clears the memo text, so a reused row does not keep the previous
        // entry's remark.
        if (!TextUtils.isEmpty(item.remark)) {
            ((TextView) holder.getView(R.id.tv_memo)).setText(item.remark);
        } else {
            ((TextView) holder.getView(R.id.tv_memo)).setText("");
        }

        return convertView;
    }
}
