/*
 * Shows the favorite foods for the account token in a paged list, and opens the detail screen for
 * a tapped item. onViewCreated wires the adapter to mDataList, then initData resets paging and
 * fetches page 1. Scrolling to the end calls sendRequestCollection again for the next page. mPage
 * and mTotalPages are taken from each response and decide whether another page is requested. A
 * FoodFavoriteEvent posted on the event bus clears the list and reloads it from page 1.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.CollectionAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodFavoriteFragment extends BaseFragment {
    @InjectView(R.id.blv_content)
    BooheeListView blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout   llNone;

    private CollectionAdapter mAdapter;
    /**
     * Last page number the server reported. 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int mPage = 0;
    /**
     * Page count from the last response. It starts at 1 so the first request is never blocked.
     */
    private int mTotalPages = 1;
    private List<CollectFood> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, layout);
        // onCreateView can run again for the same instance, while onDestroy unregisters only once,
        // so the guard keeps the fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(true);
    }

    private void initView() {
        mAdapter = new CollectionAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes true, so the loading indicator also shows for later pages.
                sendRequestCollection(true);
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailInfoActivity.comeOnBaby(getActivity(), mDataList.get(position).code);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initData(boolean isFirst) {
        // Resets paging and empties the shown list before the request, so a reload from the event
        // starts clean instead of appending to old rows.
        mPage = 0;
        mTotalPages = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        sendRequestCollection(isFirst);
    }

    private void sendRequestCollection(final boolean isFirst) {
        int page = mPage + 1;
        // Stops paging once past the last page. After a response with page 2 and total_pages 2,
        // the next call computes page 3 and returns. Page 1 always goes out, even when total_pages
        // was 0.
        if (page > 1 && page > mTotalPages) return;
        if (isFirst) showLoading();
        llNone.setVisibility(View.GONE);
        String query_path = String.format("/v2/favorite_foods?page=%d&token=%s", page, AccountUtils.getToken());
        BooheeClient.build("ifood").get(query_path, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                try {
                    // Paging state comes from the response, not from a local counter. A missing
                    // key reads as 0.
                    mPage = json.optInt("page");
                    mTotalPages = json.optInt("total_pages");
                    List<CollectFood> result = com.alibaba.fastjson.JSONObject.parseArray(json.optString("foods"), CollectFood.class);
                    if (result != null && result.size() > 0) {
                        mDataList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                    } else if (mDataList.size() == 0) {
                        llNone.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.showLong(msg);
            }

            @Override
            public void finish() {
                // Closes the indicator that was opened under the same isFirst flag.
                if (isFirst) dismissLoading();
            }
        }, getActivity());
    }

    /**
     * The event bus calls this on the main thread when a FoodFavoriteEvent is posted.
     */
    public void onEventMainThread(FoodFavoriteEvent event) {
        initData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
