/*
 * Shows a two-pane picker: a list of recommendation categories and the foods recommended for the
 * selected one. onCreate picks the initial category from the launching intent, then one GET
 * request fetches every category with its foods. The parsed mDataList is the shared source both
 * adapters read from. mCurrentSelectCategory decides which row is highlighted and which category's
 * foods fill the second list, and a category click updates it and refreshes both lists. Tapping a
 * food logs an analytics event and opens its detail page through a scheme URI.
 */
package com.veldatia.food.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.home.model.FoodRecommendCategory;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.DataUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.image.ImageLoaderProxy;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodRecommendListActivity extends BaseActivity {
    public static final String URL = "file:///android_asset/html/food_ranking_list.html?id=%d" +
            "&favorite=false";

    @InjectView(R.id.rv_recommend_category)
    RecyclerView rvRecommendCategory;
    @InjectView(R.id.rv_recommend_food)
    RecyclerView rvRecommendFood;

    private static final String URL_FOOD_LIST = "/store/pages/food_list_json";
    /**
     * Intent key read in onCreate; start puts the caller's category under it.
     */
    public static final String EXTRA_RECOMMEND_CATEGORY = "extra_recommend_category";

    private List<FoodRecommendCategory> mDataList = new ArrayList<>(); //服务器数据列表
    private List<String> mRecommendCategoryList = new ArrayList<>(); //推荐食物类目list

    /**
     * Starts empty so the food list shows no rows until a matching category is found; afterwards
     * it points at the matched category's own list object.
     */
    private List<FoodRecommendCategory.RecommendFoodItem> mRecommendFoodList = new ArrayList<>
            (); //推荐食物list

    private RecommendCategoryAdapter mRecommendCategoryAdapter;
    private RecommendFoodAdapter mRecommendFoodAdapter;

    /**
     * Compared by exact text against each category's target, so a value with no matching target
     * highlights no row and leaves the food list as it was.
     */
    private String mCurrentSelectCategory; //当前选择的类目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_recommend_list);
        ButterKnife.inject(this);

        String category = getIntent().getStringExtra(EXTRA_RECOMMEND_CATEGORY);

        // An absent or empty extra falls back to a fixed default category literal; a non-empty
        // value is kept even if the server has no such category.
        if (!TextUtils.isEmpty(category)) {
            mCurrentSelectCategory = category;
        } else {
            mCurrentSelectCategory = "\u51cf\u80a5";
        }

        // Both lists get their adapters only after this request succeeds; until then the views
        // have none.
        getFoodRecommendList();
    }

    private void getFoodRecommendList() {
        showLoading();
        BooheeClient.build("one").get(URL_FOOD_LIST, new JsonCallback (this) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // The loading indicator is dismissed before any early return, so a null or empty
                // response still hides it.
                dismissLoading();
                if (jsonObject == null) {
                    return;
                }
                String content = jsonObject.optString("content");
                // The response's content field is parsed into a list of categories, each with a
                // target name and a list of food items.
                mDataList = FastJsonUtils.parseList(content, FoodRecommendCategory.class);
                // No categories means neither list is set up, so the screen stays blank.
                if (DataUtils.isEmpty(mDataList)) {
                    return;
                }
                // The category list is built only here, while the food list is rebuilt by the same
                // method on every category click.
                showRecommendCategoryList();
                showRecommendFoodList();
            }
        }, this);
    }

    private void showRecommendCategoryList() {
        // Entries with an empty target are skipped, so category row positions can differ from
        // mDataList indexes; clicks therefore match by name, not by data index.
        for (int i = 0; i < mDataList.size(); i++) {
            String target = mDataList.get(i).target;
            if (!TextUtils.isEmpty(target)) {
                mRecommendCategoryList.add(target);
            }
        }
        mRecommendCategoryAdapter = new RecommendCategoryAdapter();
        rvRecommendCategory.setLayoutManager(new LinearLayoutManager(this));
        rvRecommendCategory.setAdapter(mRecommendCategoryAdapter);
    }

    private void showRecommendFoodList() {
        // The first category whose target equals the selection wins; with targets A and B and
        // selection B the food list becomes B's items, while selection C finds nothing and the
        // previous list stays.
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mCurrentSelectCategory, mDataList.get(i).target)) {
                mRecommendFoodList = mDataList.get(i).list;
                break;
            }
        }
        // The first call attaches the adapter; later calls come from category clicks and only
        // notify, since the adapter reads mRecommendFoodList on every bind and count.
        if (mRecommendFoodAdapter == null) {
            mRecommendFoodAdapter = new RecommendFoodAdapter();
            rvRecommendFood.setLayoutManager(new LinearLayoutManager(this));
            rvRecommendFood.setAdapter(mRecommendFoodAdapter);
        } else {
            mRecommendFoodAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns silently for a null context; a null category reaches onCreate as an empty extra and
     * so selects the default category.
     */
    public static void start(Context context, String recommendCategory) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FoodRecommendListActivity.class);
        intent.putExtra(EXTRA_RECOMMEND_CATEGORY, recommendCategory);
        context.startActivity(intent);
    }

    private class RecommendCategoryAdapter extends RecyclerView.Adapter<RecommendCategoryAdapter
            .ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_food_recommend_category,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvCategory.setText(mRecommendCategoryList.get(position));
            // The highlighted row is the one equal to the current selection, so after a selection
            // change every visible row has to be rebound to swap colours.
            if (TextUtils.equals(mCurrentSelectCategory, mRecommendCategoryList.get(position))) {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_00CDA2));
            } else {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color
                        .color_F5F6FA));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_373D52));
            }
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A negative adapter position means the row is no longer bound, so the click
                    // is only tracked and otherwise ignored; every path ends with the tracking
                    // call.
                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if rows move.
                    mCurrentSelectCategory = mRecommendCategoryList.get(holder.getAdapterPosition());
                    if (mRecommendCategoryAdapter != null) {
                        // Rebinding all rows moves the highlight from the old row to the new one.
                        mRecommendCategoryAdapter.notifyDataSetChanged();
                    }
                    // Swaps in the newly selected category's foods and notifies the food adapter,
                    // which exists by now.
                    showRecommendFoodList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendCategoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout viewRoot;
            private TextView tvCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            }
        }
    }

    private class RecommendFoodAdapter extends RecyclerView.Adapter<RecommendFoodAdapter
            .ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_food_recommend, parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows the item's image and title; the click listener below looks the item
            // up again by its live adapter position.
            ImageLoaderProxy.load(activity, mRecommendFoodList.get(position).image, holder.ivImage);
            holder.tvTitle.setText(mRecommendFoodList.get(position).title);
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Rows that are no longer bound are ignored apart from tracking, as in the
                    // category list.
                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Logs the current category and the tapped food's title as an analytics event
                    // before navigating.
                    SensorsUtils.app_food_view_food_ranking_list_details(mCurrentSelectCategory,
                            mRecommendFoodList.get(holder.getAdapterPosition()).title);
                    // The detail page is opened through a scheme URI ending in the item id, so an
                    // item with id 42 yields the fixed prefix followed by 42.
                    BooHeeScheme.handleScheme(activity, "boohee://food_recommend_detail/" +
                            mRecommendFoodList.get(holder.getAdapterPosition()).id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts whichever list is currently referenced, which becomes a different object when
            // another category is selected.
            return mRecommendFoodList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout viewRoot;
            private RoundedImageView ivImage;
            private TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                ivImage = (RoundedImageView) itemView.findViewById(R.id.iv_image);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
