/*
 * Fills rows of a SimpleBaseAdapter-backed list with food names: getItemResource names the row
 * layout and getItemView writes the Food's name into its tv_name view. A null item leaves the
 * recycled row as it was.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Food;

import java.util.List;

public class PhotoFoodListAdapter extends SimpleBaseAdapter<Food> {

    public PhotoFoodListAdapter(Context context, List<Food> mList) {
        super(context, mList);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_photo_food_list;

    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final Food food = getItem(position);
        if (food == null)
            return convertView;
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(food.name);
        return convertView;
    }
}
