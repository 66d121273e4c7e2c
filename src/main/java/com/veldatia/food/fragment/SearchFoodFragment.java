/*
 * Shows a paged food search list with a sort panel, an ascending/descending toggle, a
 * recommended-only checkbox and a strip of tag chips. A factory sets the query, tag or compare
 * mode; onViewCreated then wires the listeners, issues the first request and fetches the sort
 * types. Each control change resets paging through clearData and calls loadData, which sends every
 * current filter and the page number to Api.getWholeSearch. The response refills the list through
 * refreshData and then rebuilds the chips through refreshTags, and scrolling to the end requests
 * further pages up to page 10.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.FoodTag;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFoodFragment extends BaseFragment {

    /**
     * Code of the entry prepended to the sort list; choosing it clears mOrderBy, so the search
     * sends no explicit order.
     */
    public static final String DEFAULT_CODE = "changjian";
    public static final String DEFAULT_NAME = "常见";
    @InjectView(R.id.rv_tag)
    RecyclerView rvTag;
    @InjectView(R.id.tv_ingredient)
    TextView tvIngredient;
    @InjectView(R.id.indicator)
    ImageView indicator;
    @InjectView(R.id.rl_ingredient)
    RelativeLayout rlIngredient;
    @InjectView(R.id.tb_food_sort)
    ToggleButton sortBtn;
    @InjectView(R.id.rl_top)
    RelativeLayout rlTop;
    @InjectView(R.id.lv_food_list)
    ListView lvFoodList;
    @InjectView(R.id.food_sort_view)
    FoodSortView foodSortView;
    @InjectView(R.id.tv_null)
    TextView tvNull;
    @InjectView(R.id.cb_select)
    CheckBox cbRecommend;
    private FoodListAdapter mFoodListAdapter;
    /**
     * Next page to show; refreshData advances it only after a non-empty response, so an empty page
     * stops further scroll loads.
     */
    private int mPage = 1;
    /**
     * Page number that loadData sends; the scroll listener raises it to mPage just before
     * requesting more.
     */
    private int mCurrentPage = 1;
    /**
     * Filled by onScroll with the index one past the last visible row and the adapter's row count;
     * equal values mean the list is scrolled to its end.
     */
    private int mLastindex = 0;
    private int mTotalcount = 0;
    private List<Food> mResultList = new ArrayList<>();
    private String mQueryString = "";
    /**
     * Sort direction sent with each search, switched by sortBtn.
     */
    private String mOrderASC = "desc";
    private String mOrderBy = "";
    /**
     * Runs the 500 ms delayed reload after a sort pick; its queue is emptied in onDestroyView.
     */
    private Handler mHandler = new Handler();
    private String mFoodTag = "";
    private List<SortType> types = new ArrayList<>();
    /**
     * "1" while the recommend checkbox is checked, otherwise empty; choosing a non-default sort
     * also clears it.
     */
    private String mHealthLight = "";
    //搜索的类型
    private String mType = "";
    //搜索页面的模式
    private String mMode = "";
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Compare mode hands the chosen food's code back through EventBus and closes the
            // screen; any other mode opens the detail screen for that code.
            if (!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")) {
                SensorsUtils.app_food_search_comparison_ck();
                EventBus.getDefault().post(new AddCompareEvent(mResultList.get(position).code));
                getActivity().finish();
            } else {
                DetailInfoActivity.comeOnBaby(getActivity(), mResultList.get(position).code);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Loads more only when scrolling stops at the end of the list and the last request
            // brought results. Example: after page 1 loads, mPage is 2 and mCurrentPage is 1, so
            // reaching the bottom requests page 2. If page 2 is empty, mPage stays 2, equal to
            // mCurrentPage, and no more requests follow. After page 10, mPage becomes 11 and the
            // cap ends paging.
            if (scrollState == SCROLL_STATE_IDLE && mTotalcount == mLastindex && mPage <= 10 &&
                    mPage > mCurrentPage) {
                mCurrentPage = mPage;
                loadData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            mLastindex = firstVisibleItem + visibleItemCount;
            mTotalcount = totalItemCount;
        }
    };

    /**
     * The query is stored in a field and first used when initView calls loadData from
     * onViewCreated.
     */
    public static SearchFoodFragment newInstanceWithSearch(String queryString) {
        SearchFoodFragment searchFoodFragment = new SearchFoodFragment();
        searchFoodFragment.mQueryString = queryString;
        return searchFoodFragment;
    }

    public static SearchFoodFragment newInstanceWithTag(String foodTag) {
        SearchFoodFragment searchFoodFragment = new SearchFoodFragment();
        searchFoodFragment.mFoodTag = foodTag;
        return searchFoodFragment;
    }

    public static SearchFoodFragment newInstanceWithSearchMode(String mode, String type, String queryString) {
        SearchFoodFragment searchFoodFragment = new SearchFoodFragment();
        searchFoodFragment.mMode = mode;
        searchFoodFragment.mType = type;
        searchFoodFragment.mQueryString = queryString;
        return searchFoodFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_food, container, false);
        ButterKnife.inject(this, view);
        // Pairs with the unregister in onDestroyView; onEventMainThread receives UnitEvent only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView sends the first search before the sort types arrive, so getOrderById may fall
        // back to 1 for that first page.
        initSortType();
    }

    @OnClick(R.id.rl_ingredient)
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.rl_ingredient) {
            MobclickAgent.onEvent(getActivity(), "click_search_sort");
            // Toggles the sort panel and turns the indicator arrow to match: 180 degrees when
            // open, back to 0 when closed. The empty-result text is hidden while the panel opens.
            if (foodSortView.isShowing()) {
                foodSortView.dismiss();
                indicator.animate().rotation(0).setDuration(500).start();
            } else {
                tvNull.setVisibility(View.GONE);
                foodSortView.show();
                indicator.animate().rotation(180).setDuration(500).start();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts a new search from page 1 and keeps the current tag, sort and recommend settings.
     */
    public void searchFood(String query) {
        clearData();
        mQueryString = query;
        loadData();
    }

    private void initSortType() {
        Api.getFoodSortType(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The parsed list replaces types; a null or empty result leaves the panel without
                // entries.
                types = FastJsonUtils.parseList(object.optString("types"), SortType.class);
                if (types != null && types.size() > 0) {
                    // The default entry goes first with index 99 and is selected, matching the
                    // initial empty mOrderBy.
                    types.add(0, new SortType(DEFAULT_CODE, DEFAULT_NAME, 99));
                    foodSortView.setTypeList(types);
                    foodSortView.setSelectIndex(0);
                }
            }
        });
    }

    private void initView() {
        lvFoodList.setOnScrollListener(onScrollListener);
        lvFoodList.setOnItemClickListener(onItemClickListener);
        foodSortView.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
            @Override
            public void onSortItemClick(SortType sort) {
                SensorsUtils.app_food_nutrition_order_view(sort.name);
                tvIngredient.setText(sort.name);
                mOrderBy = sort.code;
                // The default entry maps to an empty order and hides the direction toggle; other
                // entries show the toggle, hide the checkbox and drop the recommend filter.
                if (sort.code.equals(DEFAULT_CODE)) {
                    mOrderBy = "";
                    sortBtn.setVisibility(View.GONE);
                    showCheckBox();
                } else {
                    mHealthLight = "";
                    sortBtn.setVisibility(View.VISIBLE);
                    cbRecommend.setVisibility(View.GONE);
                    // Unchecking fires cbRecommend's own listener, which already clears and
                    // reloads, so returning here avoids a second request.
                    if (cbRecommend.isChecked()) {
                        cbRecommend.setChecked(false);
                        return;
                    }
                }
                // Each pick posts its own delayed reload of page 1; pending reloads are dropped in
                // onDestroyView.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearData();
                        loadData();
                    }
                }, 500);
            }

            @Override
            public void onBottomClick() {
                // Turns the arrow back to its closed position.
                indicator.animate().rotation(0).setDuration(500).start();
            }
        });
        sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means ascending; each change restarts the search from page 1.
                if (isChecked) {
                    mOrderASC = "asc";
                } else {
                    mOrderASC = "desc";
                }
                clearData();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cbRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mHealthLight = "1";
                } else {
                    mHealthLight = "";
                }
                SensorsUtils.app_food_foods_recommend_ck();
                // Closes the sort panel if it is open, then restarts from page 1 with the new
                // filter.
                if (foodSortView.isShowing()) {
                    foodSortView.dismiss();
                }
                clearData();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        showCheckBox();
        loadData();
    }

    private void showCheckBox() {
        // INVISIBLE rather than GONE hides the checkbox in compare mode but keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")) {
            cbRecommend.setVisibility(View.INVISIBLE);
        } else {
            cbRecommend.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        String query = "";
        String foodTag = "";
        try {
            // Query and tag are URL-encoded before they reach Api; if encoding fails, no request
            // is sent and the loading indicator is never shown.
            query = URLEncoder.encode(mQueryString, "UTF-8");
            foodTag = URLEncoder.encode(mFoodTag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        tvNull.setVisibility(View.GONE);
        MobclickAgent.onEvent(getActivity(), "click_food_search");
        showLoading();
        // mCurrentPage, not mPage, is the page requested, so after a reset through clearData the
        // request is for page 1.
        Api.getWholeSearch(query, foodTag, mCurrentPage, mOrderBy, mOrderASC, mType, mHealthLight, getActivity(), new JsonCallback
                (getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    List<FoodTag> tagsList = FastJsonUtils.parseList(object.optString("tags"), FoodTag.class);
                    List<Food> itemsList = FastJsonUtils.parseList(object.optString("items"), Food.class);
                    // Every successful response records mQueryString in the search history,
                    // including scroll loads of later pages.
                    PrefUtils.saveSearchHistory(mQueryString);
                    // The list is refreshed before the tags because refreshTags hides the chips
                    // when mResultList is empty.
                    refreshData(itemsList);
                    refreshTags(tagsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {
                // Hides the indicator shown by showLoading above.
                dismissLoading();
            }
        });
    }

    private void refreshTags(List<FoodTag> tagList) {
        // Chips appear only when the response has tags and the list has results. A new adapter is
        // built each time, so the chip matching mFoodTag at that moment is the one highlighted.
        if (tagList == null || tagList.size() == 0 || mResultList.size() == 0) {
            rvTag.setVisibility(View.GONE);
        } else {
            rvTag.setVisibility(View.VISIBLE);
            rvTag.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTag.setLayoutManager(manager);
            TagAdapter adapter = new TagAdapter(tagList, mFoodTag);
            rvTag.setAdapter(adapter);
        }
    }

    private void refreshData(List<Food> resultList) {
        // Page 1 replaces the list and builds a fresh adapter that carries the order index and
        // compare mode; later pages append to the same backing list. mPage advances only on
        // non-empty results.
        if (mPage == 1) {
            if (resultList != null && resultList.size() > 0) {
                mResultList.clear();
                mResultList.addAll(resultList);
                mFoodListAdapter = new FoodListAdapter(getActivity(), mResultList);
                mFoodListAdapter.setOrderBy(getOrderById(mOrderBy));
                if(!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")){
                    mFoodListAdapter.setSearchType(mMode);
                }
                lvFoodList.setAdapter(mFoodListAdapter);
                lvFoodList.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                // An empty first page hides the list and shows a message that differs when the
                // recommend filter is on.
                lvFoodList.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
                if (cbRecommend.isChecked()) {
                    tvNull.setText(getString(R.string.search_no_suggest));
                } else {
                    tvNull.setText(getString(R.string.search_no_result));
                }
            }
        } else {
            if (resultList != null && resultList.size() > 0) {
                mResultList.addAll(resultList);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    /**
     * Maps a sort code to its SortType index for the adapter; returns 1 when types is null or
     * empty, or when no code matches.
     */
    private int getOrderById(String code) {
        if (null != types && types.size() != 0) {
            for (SortType sortType : types) {
                if (sortType.code.equals(code)) {
                    return sortType.index;
                }
            }
        }
        return 1;
    }

    /**
     * Resets the paging and scroll counters and empties the shared list, so the next loadData
     * fetches page 1. The adapter is notified because it holds the same list.
     */
    private void clearData() {
        mPage = 1;
        mCurrentPage = 1;
        mLastindex = 0;
        mTotalcount = 0;
        mResultList.clear();
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this on the main thread; the list is only redrawn and no new request is
     * sent.
     */
    public void onEventMainThread(UnitEvent event) {
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed reload, so it cannot run against the views that reset below
        // sets to null.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Clears the tag and recommend filter without reloading directly; unchecking a checked box
     * still fires that box's listener, which reloads.
     */
    public void clearStatus() {
        mFoodTag = "";
        cbRecommend.setChecked(false);
        mHealthLight = "";
    }

    /**
     * Horizontal chip list for the tags of the last response; mTag is the tag that was selected
     * when the adapter was built.
     */
    class TagAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<FoodTag> mTagList;
        private String mTag;

        public TagAdapter(List<FoodTag> tagList, String tag) {
            mTagList = tagList;
            mTag = tag;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_tag, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final FoodTag tag = mTagList.get(position);
            holder.tvTag.setText(tag.name);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rlLayout
                    .getLayoutParams();
            // Only the last chip gets a 16 dp right margin; the others are set to 0 explicitly
            // because holders are reused for any position.
            if (position == mTagList.size() - 1) {
                layoutParams.rightMargin = ViewUtils.dip2px(getActivity(), 16);
            } else {
                layoutParams.rightMargin = 0;
            }
            // Tags are compared by name because mFoodTag stores the tapped tag's name.
            if (mTag.equals(tag.name)) {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_red));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_red_selector);
            } else {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_gray_dark));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
            }
            holder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "click_search_tag");
                    // A tap makes this tag the filter and restarts at page 1; the chip strip is
                    // rebuilt from the response.
                    mFoodTag = tag.name;
                    clearData();
                    loadData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTagList.size();
        }
    }

    /**
     * Holds the chip's container, whose layout params carry the margin, and its text view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlLayout;
        public TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            rlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
