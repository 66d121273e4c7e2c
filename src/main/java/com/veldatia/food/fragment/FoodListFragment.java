/*
 * Builds a ListView in code over a list it owns and pages foods in from the server through
 * loadData. The first page loads when the view is created, and each later page loads when
 * scrolling reaches the last row. isLoading keeps one request in flight, and hasMore stops paging
 * after an empty page. setOrderASC clears the list, resets paging and starts over. Each answer's
 * URL is compared with the current one, so a reply for an old order is dropped.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One sort tab of a food category: the category's foods ordered by the tab's key (1 常见,
 * 2 热量, 3 蛋白质, 4 脂肪), in the tab's direction, a page at a time as the list is scrolled to its
 * end. A tap opens the food.
 */
public class FoodListFragment extends BaseFragment {
    private static final String KEY_KIND      = "key_kind";
    private static final String KEY_VALUE     = "key_value";
    private static final String KEY_SUB_VALUE = "key_sub_value";
    private static final String KEY_TAB_KEY   = "key_tab_key";
    private static final String KEY_TAB_ORDER = "key_tab_order";

    private String mKind;
    private int mValue;
    /**
     * -1: every sub category.
     */
    private int mSubValue;
    private int mOrderBy;
    private int mOrderASC;
    /**
     * Next page to ask for. Pages start at 1 and advance only after a non-empty answer.
     */
    private int mPage = 1;
    private boolean isLoading;
    private boolean hasMore = true;
    private final List<Food> mFoodList = new ArrayList<>();
    private CategoryFoodListAdapter mAdapter;

    public static FoodListFragment newInstance(String kind, int value, int subValue, int tabKey,
                                               int tabOrder) {
        FoodListFragment fragment = new FoodListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_KIND, kind);
        args.putInt(KEY_VALUE, value);
        args.putInt(KEY_SUB_VALUE, subValue);
        args.putInt(KEY_TAB_KEY, tabKey);
        args.putInt(KEY_TAB_ORDER, tabOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mKind = args.getString(KEY_KIND);
        mValue = args.getInt(KEY_VALUE);
        mSubValue = args.getInt(KEY_SUB_VALUE);
        mOrderBy = args.getInt(KEY_TAB_KEY);
        mOrderASC = args.getInt(KEY_TAB_ORDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new CategoryFoodListAdapter(getActivity(), mFoodList);
        mAdapter.setOrderBy(mOrderBy);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to mFoodList, because the adapter shows that same
                // list and the list has no header.
                DetailInfoActivity.comeOnBaby(getActivity(), mFoodList.get(position).code);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires on every scroll callback while the last row is visible; the guards in
                // loadData stop repeat requests. The totalItemCount check stops an empty list from
                // loading on its first layout.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadData();
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Sorts the list the other way round (1 ascending, 0 descending) and loads it again from the
     * first page.
     */
    public void setOrderASC(int orderASC) {
        mOrderASC = orderASC;
        mPage = 1;
        hasMore = true;
        isLoading = false;
        mFoodList.clear();
        // There is no adapter before the view exists. The list is cleared now, and onViewCreated
        // then makes the first load.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    private String getUrl() {
        // With -1, the sub category is left out of the URL, which gives the whole category.
        if (mSubValue == -1) {
            return String.format(Api.FOOD_LIST, mKind, mValue, mOrderBy, mPage, mOrderASC);
        }
        return String.format(Api.FOOD_LIST_SUB, mKind, mValue, mSubValue, mOrderBy, mPage, mOrderASC);
    }

    private void loadData() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        final String url = getUrl();
        showLoading();
        BooheeClient.build("food").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // An answer asked for before the sort order changed is dropped.
                if (!url.equals(getUrl())) {
                    return;
                }
                // A null or empty parse ends paging; hasMore stays false until setOrderASC resets
                // it.
                List<Food> foods = JSON.parseArray(object.optString("foods"), Food.class);
                if (foods == null || foods.isEmpty()) {
                    hasMore = false;
                    return;
                }
                mFoodList.addAll(foods);
                mAdapter.notifyDataSetChanged();
                // Advanced only after foods were added, so a request that never reaches ok leaves
                // mPage unchanged and a later scroll asks for the same page.
                mPage++;
            }

            @Override
            public void finish() {
                // Releases the guard, so the next scroll to the end can load again.
                isLoading = false;
                dismissLoading();
            }
        }, getActivity());
    }
}
