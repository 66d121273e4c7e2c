/*
 * Binds a list of articles into RecyclerView cards, each made of a banner image plus a title and
 * subtitle. onCreateViewHolder inflates the card and gives it a full-width size with fixed
 * margins. onBindViewHolder loads the banner and, only when that succeeds, fills in the text.
 * Tapping the image logs two analytics events and opens a browser screen on a URL built from the
 * article id. The adapter keeps the caller's list reference, so changes to that list show only
 * after the caller notifies the adapter.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.Article;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Callback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    protected Activity  mActivity;
    private   List<Article> mDataList;

    public ArticleAdapter(Activity activity, List<Article> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        // The height is computed from the activity and two dimension resources each time a holder
        // is created. The width is MATCH_PARENT.
        int height = ViewUtils.countViewHeight(mActivity, R.dimen.article_image_width, R.dimen.article_image_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Margins are converted from dp to pixels: 16dp left and right, 10dp top, none at the
        // bottom. Gaps between cards therefore come only from each card's top margin.
        params.setMargins(ViewUtils.dip2px(mActivity, 16), ViewUtils.dip2px(mActivity, 10),
                ViewUtils.dip2px(mActivity, 16), 0);
        v.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Article item = mDataList.get(i);
        // The listener is replaced on every bind, so a recycled holder always opens the article
        // bound to it last. It never opens an earlier one.
        viewHolder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "click_article_detail");
                // For example, an article with id 42 yields the food base URL followed by
                // "/fb/v1/food_articles/42.html?share=true".
                String url = BooheeClient.getBaseUrl("food")
                        + String.format("/fb/v1/food_articles/%1$d.html?share=true", item.id);
                BrowserActivity.comeOnBaby(mActivity, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Recycled holders would otherwise keep the previous article's text until the new image
        // arrives. If loading fails, onError does nothing and both lines stay empty.
        viewHolder.tv_title.setText("");
        viewHolder.tv_sub_title.setText("");
        // Titles are shown only once the banner image has loaded
        ImageLoader.loadingImageWithCallback(viewHolder.iv_content, item.banner_url,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // Limits of 9 and 13 are passed to getShowString for the title and
                        // subtitle.
                        viewHolder.tv_title.setText(AppUtils.getShowString(item.title, 9));
                        viewHolder.tv_sub_title.setText(AppUtils.getShowString(item.sub_title, 13));
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the three child views once per holder, so binding needs no further findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_content;
        public TextView  tv_title;
        public TextView  tv_sub_title;

        public ViewHolder(View v) {
            super(v);

            iv_content = (ImageView) v.findViewById(R.id.iv_content);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) v.findViewById(R.id.tv_sub_title);
        }
    }
}
