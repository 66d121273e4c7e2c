/*
 * Renders food search results in a SimpleBaseAdapter list, handing the calorie text, the
 * unit-and-weight text and the health-light icon to FoodUtils helpers.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;

import java.util.List;

public class SearchListAdapter extends SimpleBaseAdapter<Food> {

    public SearchListAdapter(Context context, List<Food> mList) {
        super(context, mList);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_search_list;

    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final Food food = getItem(position);
        View vi = convertView;
        // With no row view there is nothing to fill, so null is returned as received; the holder
        // views are looked up only once a row exists.
        if (vi == null)
            return vi;
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCalory = (TextView) holder.getView(R.id.tv_calory);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        ImageView ivLight = (ImageView) holder.getView(R.id.iv_light);
        tvName.setText(food.name);
        tvCalory.setText(FoodUtils.showUnitValue(food.calory, true));
        tvUnit.setText(FoodUtils.changeUnitAndWeight(food.weight,
                food.is_liquid, true));
        // switchToLight sets ivLight from the food's health_light value, so the icon follows each
        // bound item.
        FoodUtils.switchToLight(food.health_light, ivLight);
        return vi;
    }
}
