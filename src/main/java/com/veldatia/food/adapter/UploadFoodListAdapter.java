/*
 * Fills add-food list rows with a food's icon, name and rounded calorie value. Every row gets the
 * same per-gram calorie label from resources, and the health-light icon is hidden.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UploadFoodListAdapter extends
        SimpleBaseAdapter<UploadFoodItem> {

    public UploadFoodListAdapter(Context context, List<UploadFoodItem> mList) {
        super(context, mList);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }

    @Override
    public View getItemView(int position, View convertView,
                               ViewHolder holder) {
        final UploadFoodItem food = getItem(position);
        View vi = convertView;
        // A null item returns the row untouched, so it keeps whatever an earlier bind wrote into
        // it.
        if (food == null)
            return vi;
        CircleImageView civIcon = (CircleImageView) holder
                .getView(R.id.civ_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCalory = (TextView) holder.getView(R.id.tv_calory);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        ImageView ivLight = (ImageView) holder.getView(R.id.iv_light);
        ImageLoader.loadingFoodIcon(civIcon, food.thumb_image_url);
        tvName.setText(food.food_name);
        // Concatenating with "" turns the rounded number into text; a calory of 99.5 shows as 100.
        tvCalory.setText("" + Math.round(food.calory));
        tvUnit.setText(context.getResources().getString(
                R.string.calory_per_gram));
        // INVISIBLE rather than GONE keeps the icon's space in item_add_food_list, so the other
        // views keep their positions.
        ivLight.setVisibility(View.INVISIBLE);
        return vi;
    }
}
