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
import com.veldatia.food.R;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个分类 (kind、value，可选 sub_value) 下的食物，按一种排序 (order_by) 分页列出；
 * setOrderASC 换升降序后从第 1 页重新加载。
 */
public class FoodListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private static final String KEY_KIND      = "key_kind";
    private static final String KEY_VALUE     = "key_value";
    private static final String KEY_SUB_VALUE = "key_sub_value";
    private static final String KEY_ORDER_BY  = "key_order_by";
    private static final String KEY_ORDER_ASC = "key_order_asc";

    private String mKind;
    private int    mValue;
    /**
     * -1: all sub categories, the url then has no sub_value.
     */
    private int    mSubValue;
    private int    mOrderBy;
    private int    mOrderASC;
    /**
     * Next page to ask for; it moves on only when a page brings foods. An empty page ends the
     * list.
     */
    private int     mPage = 1;
    private boolean mLoading;
    private boolean mHasMore = true;
    /**
     * Raised by setOrderASC, so answers asked for under the old order are dropped.
     */
    private int     mGeneration;

    private List<Food>              mFoodList = new ArrayList<>();
    private CategoryFoodListAdapter mAdapter;

    public static FoodListFragment newInstance(String kind, int value, int subValue, int orderBy,
                                               int orderASC) {
        FoodListFragment fragment = new FoodListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_KIND, kind);
        args.putInt(KEY_VALUE, value);
        args.putInt(KEY_SUB_VALUE, subValue);
        args.putInt(KEY_ORDER_BY, orderBy);
        args.putInt(KEY_ORDER_ASC, orderASC);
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
        mOrderBy = args.getInt(KEY_ORDER_BY);
        mOrderASC = args.getInt(KEY_ORDER_ASC);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_food_list, container, false);
        mAdapter = new CategoryFoodListAdapter(getActivity(), mFoodList);
        mAdapter.setOrderBy(mOrderBy);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFoodList.isEmpty()) {
            loadData();
        }
    }

    public void setOrderASC(int orderASC) {
        mOrderASC = orderASC;
        mGeneration++;
        mPage = 1;
        mHasMore = true;
        mFoodList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    private void loadData() {
        mLoading = true;
        final int generation = mGeneration;
        BooheeClient.build("food").get(getUrl(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject jo) {
                super.ok(jo);
                if (generation != mGeneration) {
                    return;
                }
                List<Food> foods = JSON.parseArray(jo.optString("foods"), Food.class);
                if (foods == null || foods.isEmpty()) {
                    mHasMore = false;
                    return;
                }
                mFoodList.addAll(foods);
                mAdapter.notifyDataSetChanged();
                mPage++;
            }

            @Override
            public void finish() {
                super.finish();
                if (generation == mGeneration) {
                    mLoading = false;
                }
            }
        }, getActivity());
    }

    private String getUrl() {
        String url = String.format("/fb/v1/foods?kind=%1$s&value=%2$d", mKind, mValue);
        if (mSubValue != -1) {
            url += "&sub_value=" + mSubValue;
        }
        return url + String.format("&order_by=%1$d&page=%2$d&order_asc=%3$d", mOrderBy, mPage,
                mOrderASC);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DetailInfoActivity.comeOnBaby(getActivity(), mFoodList.get(position).code);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The last row in view asks for the next page.
        if (!mLoading && mHasMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadData();
        }
    }
}
