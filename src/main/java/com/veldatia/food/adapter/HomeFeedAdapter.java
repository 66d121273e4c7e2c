/*
 * Shows home feed cards in a RecyclerView. Each card is styled either as text only or as text over
 * a background image, depending on whether the item has a background URL. The card height is
 * recomputed on every bind from a pair of width and height dimensions. Tapping a card records an
 * analytics event and opens the feed detail screen with the item's id, type and link. The list is
 * stored as passed in, so later changes to it need an adapter notification to appear.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.ViewHolder> {

    private List<HomeFeed> mDataList;
    protected Activity mActivity;

    public HomeFeedAdapter(Activity activity, List<HomeFeed> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    /**
     * Holds the card's background image and text views, looked up once when a card view is
     * created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBg;
        public TextView tvContent;
        public TextView tvTitle;
        public TextView tvTail;
        public TextView tvSource;

        public ViewHolder(View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTail = (TextView) view.findViewById(R.id.tv_tail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_feed, parent, false);

        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final HomeFeed item = mDataList.get(position);
        // The layout params can be null when the view has none yet; in that case the computed
        // height is not applied.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int height = 0;
        // Both branches set all three text colors and the background visibility, because a
        // recycled holder may still be styled for the other kind of card.
        if (TextUtils.isEmpty(item.background)) {  // 纯文字
            height = ViewUtils.countViewHeight(mActivity, R.dimen.article_image_width, R.dimen.article_image_height);
            if (null != params) {
                params.height = height;
            }
            holder.tvSource.setTextColor(mActivity.getResources().getColor(R.color.global_gray_light));
            holder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.global_gray_dark));
            holder.tvTail.setTextColor(mActivity.getResources().getColor(R.color.global_gray_light));
            // INVISIBLE rather than GONE keeps the image view's space in the layout.
            holder.ivBg.setVisibility(View.INVISIBLE);
        } else {  // 带图片
            height = ViewUtils.countViewHeight(mActivity, R.dimen.home_image_feed_width, R.dimen.home_image_feed_height);
            if (null != params) {
                params.height = height;
            }
            ImageLoader.loadingBanner(holder.ivBg, item.background);
            holder.tvSource.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            holder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            holder.tvTail.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            holder.ivBg.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind so it captures the item now at this position,
        // not one a recycled holder showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 统计首页的Feed被点击
                MobclickAgent.onEvent(mActivity, "click_homepage_feed");
                FeedDetailActivity.comeOnBaby(mActivity, item.item_id, item.type, item.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvSource.setText(item.source);
        holder.tvTitle.setText(item.title);
        holder.tvTail.setText(item.tail);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
