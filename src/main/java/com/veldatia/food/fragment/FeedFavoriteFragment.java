/*
 * Shows the user's favorited articles as a paged list with an empty-state panel. Views are bound
 * in onCreateView, and then the adapter and listeners are set up and page 1 is requested. Reaching
 * the end of the list asks for the next page, and a FeedFavoriteEvent restarts from page 1. The
 * request callbacks and the adapter share mPage, mTotalPages and mDataList, and the adapter holds
 * the same list instance.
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

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedCollectionAdapter;
import com.veldatia.food.model.CollectFeed;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFavoriteFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout llNone;
    /**
     * Last page number reported by the server. It is 0 before anything loads, so the next request
     * asks for page 1.
     */
    private int mPage = 0;
    /**
     * Total pages from the last response. It is reset to 1 so the first request is never blocked
     * by the guard in sendRequestCollection.
     */
    private int mTotalPages = 1;
    private List<CollectFeed> mDataList = new ArrayList<>();
    private FeedCollectionAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, view);
        // The guard is needed because onCreateView can run again for the same instance, which
        // stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(true);
    }

    private void initView() {
        // The adapter wraps mDataList itself, so later addAll and clear calls only need
        // notifyDataSetChanged.
        mAdapter = new FeedCollectionAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next-page loads pass true, so each one also shows the loading dialog.
                sendRequestCollection(true);
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's id, type and link open the detail screen. The position is used
                // directly as an index into mDataList.
                FeedDetailActivity.comeOnBaby(getActivity(), mDataList.get(i).item_id, mDataList.get(i).type,
                        mDataList.get(i).link);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * Resets paging and empties the list before asking for page 1, so a reload never appends to
     * old rows.
     */
    private void initData(boolean isLoading) {
        mPage = 0;
        mTotalPages = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        sendRequestCollection(isLoading);
    }

    private void sendRequestCollection(final boolean isLoading) {
        final int page = this.mPage + 1;
        // Stops once the next page passes the reported total. For example, after page 3 of 3, page
        // would be 4 and the method returns here. Page 1 always goes through.
        if (page > 1 && page > this.mTotalPages) {
            return;
        }
        if (isLoading) {
            showLoading();
        }
        // The empty panel is hidden while loading and shown again only if the response brings no
        // items.
        llNone.setVisibility(View.GONE);
        Api.getFavoriteArticles(page, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                try {
                    // optInt yields 0 for a missing field, so a response without page makes the
                    // next request ask for page 1 again.
                    mPage = object.optInt("page");
                    mTotalPages = object.optInt("total_pages");
                    List<CollectFeed> collect_feeds = com.alibaba.fastjson.JSONObject.
                            parseArray(object.optString("items"), CollectFeed.class);
                    if (collect_feeds != null && collect_feeds.size() > 0) {
                        mDataList.addAll(collect_feeds);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty response shows the empty panel only when nothing was loaded
                        // before, so an empty later page leaves the list as it is.
                        if (mDataList.size() == 0) {
                            llNone.setVisibility(View.VISIBLE);
                        }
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
                // Only dismisses the dialog that this request opened.
                if (isLoading) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so views can be touched
     * here. Any favorite change reloads from page 1.
     */
    public void onEventMainThread(FeedFavoriteEvent event) {
        initData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
