/*
 * Feeds a RecyclerView with one row per FoodLink, showing its image, name, formatted price and
 * seller. onCreateViewHolder inflates the row layout, and ViewHolder looks up its child views
 * once. onBindViewHolder fills those views from the list entry at the bound position and sets a
 * click handler that logs an analytics event and opens FoodBrowserActivity with the seller name
 * and link. The list is kept by reference, not copied.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodBrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShoppingInfoAdapter extends RecyclerView.Adapter<ShoppingInfoAdapter.ViewHolder> {
    /**
     * Used for string formatting, the analytics event and launching the browser screen.
     */
    Context context;
    private List<FoodLink> foodLinks;

    public ShoppingInfoAdapter(Context context, List<FoodLink> foodLinks) {
        this.context = context;
        this.foodLinks = foodLinks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .food_detail_foodlink_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Declared final so the click listener can capture it; each bind installs a new listener,
        // so a recycled row opens its current link.
        final FoodLink link = foodLinks.get(i);
        ImageLoader.loadingFoodIcon(viewHolder.foodImage, link.image_url);
        viewHolder.foodName.setText(link.food_name);
        // link_price is a format string, and price is substituted into it.
        viewHolder.foodPrice.setText(String.format(context.getString(R.string.link_price),link.price));
        viewHolder.sellerName.setText(link.seller_name);

        viewHolder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "click_fooddetail_foodlink");
                FoodBrowserActivity.comeOnBaby(context, link.seller_name, link.link);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's current size, so outside changes need an adapter notify call
        // before the view reflects them.
        return foodLinks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView foodImage;
        public TextView foodName;
        public TextView foodPrice;
        public TextView sellerName;
        public View linkView;

        /**
         * Runs once per inflated row, so later binds reuse these lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            foodImage = ((ImageView) itemView.findViewById(R.id.iv_item_food_link));
            foodName = ((TextView) itemView.findViewById(R.id.tv_item_food_link));
            foodPrice = ((TextView) itemView.findViewById(R.id.tv_item_food_link_price));
            sellerName = ((TextView) itemView.findViewById(R.id.tv_item_food_link_shop));
            linkView = itemView.findViewById(R.id.rl_item_food_link);
        }
    }
}
