/*
 * Shows a paged list of foods for one category taken from the intent. The user can filter by
 * subcategory from an action-bar spinner, pick a sort field from a FoodSortView drop-down and flip
 * the sort direction with a toggle. Each control updates a query field, calls clearData to reset
 * paging and bump a request counter, and then calls loadData. loadData builds the path in getUrl
 * and passes the parsed foods to refreshData. Scrolling to the bottom while the list is idle
 * fetches the next page, up to page ten, and replies carrying an outdated counter are dropped.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.adapter.CategorySpinnerAdapter;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own scroll listener, which detects reaching the bottom, and its own
 * item-click listener, which opens a food's detail screen.
 */
public class FoodSortListActivity extends BaseActivity implements AbsListView
        .OnScrollListener,
        AdapterView.OnItemClickListener {

    public static final String KEY_CATEGORY_KIND = "key_category_kind";
    public static final String KEY_CATEGORY      = "key_category";

    @InjectView(R.id.tv_ingredient)
    TextView         tvIngredient;
    @InjectView(R.id.indicator)
    ImageView        indicator;
    @InjectView(R.id.rl_ingredient)
    RelativeLayout   rlIngredient;
    @InjectView(R.id.tb_food_sort)
    ToggleButton     sortBtn;
    @InjectView(R.id.rl_top)
    RelativeLayout   rlTop;
    @InjectView(R.id.lv_food_list)
    ListView         lvFoodList;
    @InjectView(R.id.food_sort_view)
    FoodSortView     foodSortView;

    private CategoryFoodListAdapter mFoodListAdapter;
    private ActionBar               mActionbar;
    private Spinner                 mActionbarSpinner;

    /**
     * mKind and mValue (the category id) come from the intent. mSubValue is -1 when no subcategory
     * is chosen.
     */
    private String mKind;
    private int    mValue;
    private int    mSubValue = -1;
    private Category       mCategory;
    private List<Category> mCategoryList;
    /**
     * mPage is the next page to request and only advances when foods arrive. mCurrentPage is the
     * page last requested by scrolling, so the two are equal while that page loads.
     */
    private int            mPage      = 1;
    private int            mCurrentPage   = 1;
    private int            mOrderASC = 0;
    /**
     * mOrderBy holds the chosen sort type's index. mOrderASC is 1 or 0 from the toggle.
     */
    private int            mOrderBy   = 1;
    private int            mLastindex = 0;
    private int            mTotalcount = 0;
    /**
     * Generation counter bumped by clearData. Each request remembers the value it started with.
     */
    private int            mRequestId = 0;

    /**
     * The adapter is built around this same list, so clearing or appending here changes the rows
     * once the adapter is notified.
     */
    private List<Food> mResultList = new ArrayList<>();

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_sort_list);
        // Views must be bound before anything below touches them. handleIntent must run before
        // initActionbar and initView, because they read the category and send the first request
        // built from its fields.
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive UnitEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        handleIntent();
        initActionbar();
        initView();
        initSortType();
    }

    private void initSortType() {
        // Fills the drop-down with the server's sort types. An empty or missing "types" array
        // leaves the view unchanged.
        Api.getFoodSortType(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jo) {
                super.ok(jo);
                List<SortType> sortTypes = FastJsonUtils.parseList(jo.optString("types"), SortType.class);
                if (sortTypes != null && sortTypes.size() > 0)
                    foodSortView.setTypeList(sortTypes);
            }
        });
    }

    private void initView() {
        lvFoodList.setOnScrollListener(this);
        lvFoodList.setOnItemClickListener(this);
        foodSortView.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
            @Override
            public void onSortItemClick(SortType sortType) {
                tvIngredient.setText(sortType.name);
                mOrderBy = sortType.index;
                // The reload runs 500 ms later. If another sort is picked within that time, both
                // runnables run, and the second clearData bumps mRequestId, so a reply to the
                // first request that arrives after that reset is ignored.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearData();
                        loadData();
                    }
                }, 500);
                // The toggle is hidden for sort code "changjian" and shown otherwise. mOrderASC
                // keeps its last value while the toggle is hidden.
                if (sortType.code.equals("changjian"))
                    sortBtn.setVisibility(View.GONE);
                else
                    sortBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottomClick() {
                // Returns the arrow to 0 degrees, the same closed position onClick uses.
                indicator.animate().rotation(0f).setDuration(500).start();
            }
        });

        sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends order_asc=1 and unchecked sends 0. The page-one reload then builds
                // a fresh adapter.
                if (isChecked)
                    mOrderASC = 1;
                else
                    mOrderASC = 0;
                clearData();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        loadData();
    }

    @OnClick({R.id.rl_ingredient})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ingredient:
                MobclickAgent.onEvent(mContext, "click_ingredient_sort");
                // The arrow follows the drop-down: 180 degrees while it is shown, 0 when it is
                // dismissed.
                if (foodSortView.isShowing()) {
                    foodSortView.dismiss();
                    indicator.animate().rotation(0f).setDuration(500).start();
                } else {
                    foodSortView.show();
                    indicator.animate().rotation(180f).setDuration(500).start();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleIntent() {
        mKind = getIntent().getStringExtra(KEY_CATEGORY_KIND);
        mCategory = (Category) getIntent().getSerializableExtra(KEY_CATEGORY);
        // Without a category, mValue stays 0 and mCategoryList stays null. The first request still
        // goes out with value=0, and initActionbar returns before building a spinner.
        if (mCategory != null) {
            mValue = mCategory.id;
            mCategoryList = mCategory.sub_categories;
        }
    }

    private void initActionbar() {
        mActionbar = getActionBar();
        if (mActionbar == null || mCategory == null)
            return;
        mActionbar.setTitle(mCategory.name);
        // Only categories with subcategories get the spinner as the action bar's custom view.
        if (mCategory.sub_category_count > 0) {
            mActionbar.setDisplayShowCustomEnabled(true);
            initSpinner();
        }
    }

    private void initSpinner() {
        mActionbarSpinner = (Spinner) LayoutInflater.from(activity).inflate(R.layout
                .view_spinner, null);
        CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(activity, getFoodTypeData());
        mActionbarSpinner.setAdapter(spinnerAdapter);
        mActionbarSpinner.setSelection(0, true);
        mActionbarSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams
                .WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mActionbar.setCustomView(mActionbarSpinner, params);
    }

    /**
     * Entry 0 is a fixed label, followed by the subcategory names in list order. Spinner position
     * p therefore maps to subcategory index p-1, and a null or empty list yields only the fixed
     * entry.
     */
    private List<String> getFoodTypeData() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        if (mCategoryList != null && mCategoryList.size() > 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                list.add(mCategoryList.get(i).name);
            }
        }
        return list;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built on mResultList, so the row position indexes it directly to find the
        // food code for the detail screen.
        DetailInfoActivity.comeOnBaby(activity, mResultList.get(position).code);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//滚到最底端后，scrollState得到的值为0
        // Together these mean the list came to rest with its last row visible. For example, first
        // 15 plus visible 5 gives mLastindex 20, which equals a total of 20.
        if (scrollState == SCROLL_STATE_IDLE && mTotalcount == mLastindex) {
            // mPage > mCurrentPage holds only after the previous page has arrived, so idle events
            // during a load send nothing. With mPage 2 and mCurrentPage 1, page 2 is requested and
            // mCurrentPage becomes 2 until the reply raises mPage to 3; pages above 10 are never
            // requested.
            if (mPage <= 10 && mPage > mCurrentPage) {
                mCurrentPage = mPage;
                loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Records the position just past the last visible row, along with the row count, for the
        // idle check above.
        mLastindex = firstVisibleItem + visibleItemCount;
        mTotalcount = totalItemCount;
    }

    /**
     * EventBus calls this on the main thread for each posted UnitEvent so the rows redraw. Before
     * the first page arrives there is no adapter to notify.
     */
    public void onEventMainThread(UnitEvent event) {
        if (mFoodListAdapter != null)
            mFoodListAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        showLoading();
        // Captured now so the callback can compare it with mRequestId after any later clearData.
        final int requestId = mRequestId;
        BooheeClient.build("food").get(getUrl(), new
                JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject jo) {
                        super.ok(jo);
                        // A reset happened after this request was sent, so its foods belong to old
                        // settings and are discarded.
                        if (requestId != mRequestId)
                            return;
                        // Failures while parsing or refreshing are caught and printed.
                        try {
                            List<Food> foodList = JSON.parseArray(jo.optString("foods"), Food
                                    .class);
                            refreshData(foodList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void finish() {
                        // Pairs with the showLoading call at the start of loadData.
                        dismissLoading();
                    }
                }, activity);
    }

    private String getUrl() {
        // Without a subcategory, the sub_value parameter is left out. For example, kind "k", value
        // 5, order_by 1, page 2 and order_asc 0 give
        // /fb/v1/foods?kind=k&value=5&order_by=1&page=2&order_asc=0.
        if (mSubValue == -1)
            return String.format("/fb/v1/foods?kind=%1$s&value=%2$d&order_by=%3$s&page=%4$d&order_asc=%5$d",
                    mKind, mValue, mOrderBy, mPage, mOrderASC);
        return String.format("/fb/v1/foods?kind=%1$s&value=%2$d&sub_value=%3$d&order_by" +
                        "=%4$s&page=%5$d&order_asc=%6$d",
                mKind, mValue, mSubValue, mOrderBy, mPage, mOrderASC);
    }

    /**
     * Returns paging and scroll tracking to their starting values and bumps mRequestId so replies
     * to earlier requests are ignored. The list empties immediately, before the new page arrives,
     * and callers follow this with loadData.
     */
    private void clearData() {
        mPage = 1;
        mRequestId++;
        mCurrentPage = 1;
        mLastindex = 0;
        mTotalcount = 0;
        mResultList.clear();
        if (mFoodListAdapter != null)
            mFoodListAdapter.notifyDataSetChanged();
    }

    private void refreshData(List<Food> foodList) {
        // A first page replaces the adapter so it picks up the current mOrderBy. An empty first
        // page hides the top bar and leaves mPage at 1, which blocks scroll loading until the next
        // reset.
        if (mPage == 1) {
            if (foodList != null && foodList.size() > 0) {
                rlTop.setVisibility(View.VISIBLE);
                mResultList.clear();
                mResultList.addAll(foodList);
                mFoodListAdapter = new CategoryFoodListAdapter(activity, mResultList);
                mFoodListAdapter.setOrderBy(mOrderBy);
                lvFoodList.setAdapter(mFoodListAdapter);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                rlTop.setVisibility(View.GONE);
            }
        } else {
            // Later pages append to the shared list, and mPage advances even when a page is empty.
            mResultList.addAll(foodList);
            mFoodListAdapter.notifyDataSetChanged();
            mPage++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the chosen spinner entry to mSubValue and restarts loading from page one.
     */
    private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        @SensorsDataInstrumented
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the fixed first entry and clears the filter. Any other position p
            // selects subcategory p-1, so position 2 uses the second subcategory's id.
            if (position > 0)
                mSubValue = mCategory.sub_categories.get(position - 1).id;
            else
                mSubValue = -1;
            clearData();
            loadData();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Entry point for opening this screen. If kind is empty or the category is null, it shows an
     * error message and starts nothing; otherwise the category travels as a serializable extra
     * that handleIntent casts back.
     */
    public static void comeOnBaby(Context context, String kind, Category category) {
        if (TextUtils.isEmpty(kind) || category == null) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, FoodSortListActivity.class);
        intent.putExtra(KEY_CATEGORY_KIND, kind);
        intent.putExtra(KEY_CATEGORY, category);
        context.startActivity(intent);
    }
}
