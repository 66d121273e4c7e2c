/*
 * Shows collected foods as rows with icon, name, energy rounded to a whole number, a fixed
 * per-gram unit label and the health light.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavourFoodListAdapter extends SimpleBaseAdapter<CollectFood> {

    public FavourFoodListAdapter(Context context, List<CollectFood> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CollectFood object = getItem(position);
        if (object == null) {
            return convertView;
        }

        CircleImageView civ_icon = (CircleImageView) holder.getView(R.id.civ_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
        TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
        ImageView iv_light = (ImageView) holder.getView(R.id.iv_light);

        ImageLoader.loadingFoodIcon(civ_icon, object.thumb_image_url);
        tv_name.setText(object.name);
        // Parses the calory string and rounds half up, so "52.6" and "52.5" both show 53. A null
        // string throws NullPointerException and a non-numeric one throws NumberFormatException.
        tv_calory.setText(Math.round(Float.parseFloat(object.calory)) + "");
        // Every row shows the same unit resource, whatever the food's weight or whether it is
        // liquid.
        tv_unit.setText(context.getResources().getString(R.string
                .calory_per_gram));
        FoodUtils.switchToLight(object.health_light, iv_light);
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }
}
