/*
 * Shows one category's news feed in a RecyclerView with pull-to-refresh and load-more at the
 * bottom. Nothing is fetched when the view is created; loading starts from loadFirst, a swipe
 * refresh or a tap on the no-network panel. The first page decides the layout: photo or goods
 * items get a two-column staggered grid and anything else gets a vertical list. The adapter is
 * rebuilt around that layout. mPage holds the next page to request and advances only after items
 * are added, while totalPage from each response bounds both the scroll trigger and the footer.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedListAdapter;
import com.veldatia.food.adapter.OnFeedClickListener;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListFragment extends BaseFragment {

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.rl_no_network)
    RelativeLayout rlNoNetwork;

    private RecyclerView.LayoutManager manager;
    private ExRcvAdapterWrapper adapterWrapper;
    private FeedListAdapter feedListAdapter;
    private View bottomView;
    private MaterialHeader materialHeader;

    /**
     * Next page to request. initFeeds advances it after each page of items is added.
     */
    private int mPage = 1;
    /**
     * Stays 0 until a response arrives, which lets the first request through the guard in
     * loadFeedData.
     */
    private int totalPage = 0;
    private List<FeedNews> feedNewsList = new ArrayList<>();
    /**
     * Set by newInstance, restored from the fragment arguments, and sent with every request.
     */
    private int mCategoryId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to the value newInstance put in the field when the key is absent.
            mCategoryId = getArguments().getInt("category_id", mCategoryId);
        }
        View view = inflater.inflate(R.layout.fragment_feed_list, container, false);
        ButterKnife.inject(this, view);
        // Unregistered in onDestroyView, so each new view registers exactly once.
        EventBus.getDefault().register(this);
        return view;
    }

    @OnClick(R.id.rl_no_network)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_no_network:
                // Retries from page 1.
                loadFeedData(true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBottom();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        // Uses the manager that loadFeedData chose for the first page, so this must run only after
        // that choice.
        rvMain.setLayoutManager(manager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Loads the next page only while pages remain, and only when
                // ViewUtils.isFastDoubleClick returns false. For example, with 3 total pages, page
                // 3 still loads. After that, mPage is 4 and reaching the bottom does nothing.
                if (materialHeader != null && bottomView != null && mPage <= totalPage) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        bottomView.setVisibility(View.VISIBLE);
                        materialHeader.start();
                        loadFeedData(false);
                    }
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int dx, int dy) {

            }
        });
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1, which replaces both the list and the adapter.
                loadFeedData(true);
            }
        });
    }

    private void initBottom() {
        // Footer for the wrapper, inflated without a parent. Its MaterialHeader spins while the
        // next page loads.
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        materialHeader = (MaterialHeader) bottomView.findViewById(R.id.mh_bottom);
        materialHeader.setColorSchemeResources(R.color.global_red);
    }

    private void loadFeedData(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        }
        // Once the reported total is known, requests past it are skipped. Before any response
        // totalPage is 0, so the request goes out.
        if (totalPage > 0 && mPage > totalPage) {
            return;
        }
        Api.getCategoryFeed(mPage, mCategoryId, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The view may be destroyed before the response arrives, in which case the
                // injected fields are null.
                if (rvMain == null) {
                    return;
                }
                try {
                    totalPage = object.optInt("total_pages");
                    int page = object.optInt("page");
                    // Drops stale responses. If two page-1 requests overlap, the first advances
                    // mPage to 2, and the second, reporting page 1, is ignored.
                    if (page < mPage) {
                        return;
                    }
                    List<FeedNews> feedNewsList = FastJsonUtils.parseList(object.getString("feeds"), FeedNews.class);

                    // The layout manager is picked from the first item of a fresh page 1 and kept
                    // for later pages.
                    if (isFirst && feedNewsList.size() > 0) {
                        if (feedNewsList.get(0).content_type == FeedListAdapter.FEED_PHOTO || feedNewsList.get(0).content_type == FeedListAdapter.FEED_GOODS) {
                            manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        } else {
                            manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        }

                        initView();
                    }

                    if (feedNewsList.size() > 0) {
                        // The no-network panel is hidden only when items arrive; an empty page
                        // leaves it as it was.
                        initFeeds(feedNewsList);
                        rlNoNetwork.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {
                // Stops both the pull-to-refresh spinner and the footer animation when the request
                // ends.
                super.finish();
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
                if (materialHeader != null) {
                    materialHeader.stop();
                }
            }

            @Override
            public void fail(String msg) {
                super.fail(msg);
                if (rlNoNetwork == null) {
                    return;
                }
                rlNoNetwork.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initFeeds(List<FeedNews> feedNewsList) {
        // Items are ignored when mPage already exceeds the total. For example, a response without
        // total_pages leaves totalPage at 0, so nothing is shown.
        if (null == feedNewsList || feedNewsList.size() == 0 || mPage > totalPage) {
            return;
        }

        // Page 1 replaces the data and builds a fresh adapter and wrapper, so a change of layout
        // manager takes effect. Later pages append to the same list.
        if (mPage == 1) {
            this.feedNewsList.clear();
            this.feedNewsList.addAll(feedNewsList);

            feedListAdapter = new FeedListAdapter(getActivity(), this.feedNewsList);
            feedListAdapter.setFeedClickListener(new OnFeedClickListener() {
                @Override
                public void onFeedClick(RecyclerView.ViewHolder holder, View view, FeedNews feedNews) {
                    // Text and image cards open the article detail, and photo cards open the photo
                    // detail. Goods cards open their link in the browser when it starts with http
                    // or https, and otherwise pass it to the app's scheme handler.
                    if (holder instanceof FeedListAdapter.NormalViewHolder || holder instanceof FeedListAdapter
                            .ImageViewHolder || holder instanceof FeedListAdapter.BigImageViewHolder) {
                        SensorsUtils.app_food_item_ck("tips");
                        MobclickAgent.onEvent(getActivity(), "click_homepage_feed_v2_3");
                        FeedDetailActivity.comeOnBaby(getActivity(), feedNews.item_id, feedNews.type, feedNews.link);
                    } else if (holder instanceof FeedListAdapter.PhotoViewHolder) {
                        SensorsUtils.app_food_item_ck("selection_picture");
                        MobclickAgent.onEvent(getActivity(), "click_home_food_card_v2_3");
                        PhotoDetailActivity.comeOnBaby(getActivity(), String.valueOf(feedNews.item_id), false);
                    } else if (holder instanceof FeedListAdapter.GoodsViewHolder) {
                        if (feedNews.link.startsWith("http://") || feedNews.link.startsWith("https://")) {
                            BrowserActivity.comeOnBaby(getActivity(), feedNews.link);
                        } else {
                            BooHeeScheme.handleScheme(getActivity(), feedNews.link);
                        }
                    }
                }
            });
            // The wrapper adds bottomView as a footer and is given the same manager chosen for
            // this load.
            adapterWrapper = new ExRcvAdapterWrapper<>(feedListAdapter, manager);
            adapterWrapper.setFooterView(bottomView);
            try {
                rvMain.setAdapter(adapterWrapper);
            } catch (Exception e) {
            }
            mPage++;
            // The footer is removed after the last page. For example, a single-page feed with
            // totalPage 1 moves mPage to 2 and drops the footer at once.
            if (mPage > totalPage) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        } else {
            this.feedNewsList.addAll(feedNewsList);
            mPage++;
            if (mPage > totalPage) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        loadFeedData(true);
    }

    public void onEventMainThread(PhotoDeleteEvent event) {
        // Only a feed whose first item is a photo reloads after a photo is deleted.
        if (feedNewsList != null && feedNewsList.size() > 0 && feedNewsList.get(0).content_type == FeedListAdapter.FEED_PHOTO) {
            loadFeedData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The category id is kept in the field and in the fragment arguments.
     */
    public static FeedListFragment newInstance(int categoryId) {
        FeedListFragment fragment = new FeedListFragment();
        fragment.mCategoryId = categoryId;
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
}
