package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;

public class ShoppingInfoAdapter$ViewHolder extends RecyclerView.ViewHolder {

    public ImageView foodImage;
    public TextView foodName;
    public TextView foodPrice;
    public TextView sellerName;
    public View linkView;

    /**
     * Views are looked up once per inflated row so binding skips tree searches; each id must exist
     * in food_detail_foodlink_item, or its field is null.
     */
    public ShoppingInfoAdapter$ViewHolder(View itemView) {
        super(itemView);
        foodImage = ((ImageView) itemView.findViewById(R.id.iv_item_food_link));
        foodName = ((TextView) itemView.findViewById(R.id.tv_item_food_link));
        foodPrice = ((TextView) itemView.findViewById(R.id.tv_item_food_link_price));
        sellerName = ((TextView) itemView.findViewById(R.id.tv_item_food_link_shop));
        linkView = itemView.findViewById(R.id.rl_item_food_link);
    }
}
