/*
 * Lists FoodLink shopping entries, each row showing an icon, a name, a formatted price and a
 * seller. A click handler attached on every bind logs an analytics event and then opens the
 * entry's link. Web addresses open in FoodBrowserActivity, and every other link goes through
 * BooHeeScheme. The list passed in is read directly and must not be null, because getItemCount
 * calls size() on it.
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
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeedShoppingInfoAdapter extends RecyclerView.Adapter<FeedShoppingInfoAdapter.ViewHolder> {

    private Context mContext;
    private List<FoodLink> mFoodLinks;

    public FeedShoppingInfoAdapter(Context context, List<FoodLink> dataList) {
        this.mContext = context;
        this.mFoodLinks = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_shopping_info, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FoodLink foodLink = mFoodLinks.get(position);
        ImageLoader.loadingFoodIcon(holder.ivIcon, foodLink.image_url);
        holder.tvName.setText(foodLink.food_name);
        // The price is passed to String.format with the str_food_price resource as the pattern, so
        // the resource's placeholder must match the type of foodLink.price.
        holder.tvPrice.setText(String.format(mContext.getString(R.string.str_food_price), foodLink.price));
        holder.tvSeller.setText(foodLink.seller_name);

        // A new listener is set on each bind, so a click always uses the FoodLink for the row's
        // current position and not one from an earlier use of the recycled holder.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "click_foodlink_detail");
                if (foodLink.link.startsWith("http://") || foodLink.link.startsWith("https://")) {
                    FoodBrowserActivity.comeOnBaby(mContext, foodLink.seller_name, foodLink.link);
                } else {
                    BooHeeScheme.handleScheme(mContext, foodLink.link);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFoodLinks.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvSeller;
        public View layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_sale_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_sale_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            tvSeller = (TextView) itemView.findViewById(R.id.tv_sale_seller);
            // Clicks are taken on this inner layout, not on the whole itemView.
            layout = itemView.findViewById(R.id.ll_layout);
        }
    }
}
