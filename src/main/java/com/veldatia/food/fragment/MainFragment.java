package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeFeedAdapter;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.model.event.SwitchModeEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a paged feed list with an auto-rotating banner pager as its header and a loading
 * spinner as its footer. It listens on EventBus from onViewCreated until onDestroyView.
 */
public class MainFragment extends BaseFragment {

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.rl_no_network)
    RelativeLayout rlNoNetwork;

    private RecyclerView.LayoutManager manager;
    private MaterialHeader materialHeader;

    private HomeFeedAdapter categoryAdapter;
    private ExRcvAdapterWrapper adapterWrapper;
    /**
     * mPage is the next page to request and starts at 1. totalPage stays 0 until a response
     * arrives, and while it is 0 the "all loaded" check in loadFeedData never fires.
     */
    private int mPage = 1;
    private int totalPage = 0;
    /**
     * Set while a next-page request from the list's bottom is in flight, so a repeated bottom
     * callback does not request the same page again.
     */
    private boolean isLoadingMore;

    private List<HomeSlider> homeSliders = new ArrayList<>();
    private List<HomeFeed> homeFeeds = new ArrayList<>();

    private View headerView;
    private View bottomView;
    private ViewPager viewPager;
    private LinePageIndicator indicator;

    private Handler handler = new Handler();
    private int mCurrentItem = 0;
    /**
     * Rotates the banner: shows mCurrentItem, advances it, then reposts itself after 5000 ms. With
     * 3 sliders it shows 0, 1, 2, 0, ...
     */
    private Runnable mHomeImageRunnable = new Runnable() {

        @Override
        public void run() {
            if (homeSliders == null || homeSliders.size() == 0) {
                return;
            }
            // A refresh can replace homeSliders with a shorter list, so the index is wrapped
            // before use.
            if (mCurrentItem > homeSliders.size() - 1) {
                mCurrentItem = 0;
            }
            viewPager.setCurrentItem(mCurrentItem, true);
            indicator.setCurrentItem(mCurrentItem);
            mCurrentItem++;
            // The loop only ends through removeCallbacks in onPause or startPlayHomeImage.
            handler.postDelayed(mHomeImageRunnable, 5000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick({R.id.iv_scan, R.id.tv_search, R.id.rl_no_network})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                break;
            case R.id.tv_search:
                SearchActivity.comeOnBaby(getActivity());
                break;
            case R.id.rl_no_network:
                loadFeedData(true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events are handled only between here and the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView();

        // Header and footer must exist before any feed response, because initFeeds attaches them
        // to the adapter wrapper.
        initTop();
        initBottom();
        loadBannerData();
        loadFeedData(true);
    }

    /**
     * With init true the feed restarts at page 1 and shows the spinner; with false it requests
     * mPage. mPage only advances in initFeeds, and only for a non-empty page.
     */
    private void loadFeedData(boolean init) {
        if (init) {
            mPage = 1;
            // Posted so the spinner shows after layout. The null check covers the view being reset
            // before the post runs.
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(true);
                    }
                }
            });
        }

        // 如果当前已加载了所有的，就直接返回
        if (totalPage > 0 && mPage > totalPage) {
            return;
        }
        Api.getHomeFeeds(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (rvMain == null) {
                    return;
                }
                try {
                    // A missing "total_pages" reads as 0, and initFeeds then drops the page.
                    totalPage = object.optInt("total_pages");
                    List<HomeFeed> homeFeeds = FastJsonUtils.parseList(object.getString("feeds"),
                            HomeFeed.class);
                    // An empty page leaves the list and the no-network view unchanged.
                    if (homeFeeds.size() > 0) {
                        initFeeds(homeFeeds);
                        rlNoNetwork.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {
                super.finish();
                isLoadingMore = false;
                // Stops both spinners, the pull-to-refresh one and the footer one.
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
        }, mPage);
    }

    /**
     * Page 1 rebuilds the adapter and wrapper around the shared homeFeeds list; later pages append
     * to it. Each accepted page increments mPage. Once mPage passes totalPage the footer is
     * removed. With totalPage 3, page 3 sets mPage to 4 and drops the footer.
     */
    private void initFeeds(List<HomeFeed> feeds) {
        // When totalPage is 0, every page is dropped here.
        if (feeds == null || feeds.size() == 0 || mPage > totalPage) {
            return;
        }
        if (mPage == 1) {
            homeFeeds.clear();
            homeFeeds.addAll(feeds);
            // A fresh wrapper gets the footer back, which an earlier load may have removed.
            categoryAdapter = new HomeFeedAdapter(getActivity(), homeFeeds);
            adapterWrapper = new ExRcvAdapterWrapper<HomeFeed>(categoryAdapter, manager);
            adapterWrapper.setHeaderView(headerView);
            adapterWrapper.setFooterView(bottomView);
            rvMain.setAdapter(adapterWrapper);
            mPage++;
            if (mPage > totalPage) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        } else {
            homeFeeds.addAll(feeds);
            mPage++;
            if (mPage > totalPage) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        }
    }

    private void loadBannerData() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // If parsing throws, homeSliders keeps its previous list.
                    homeSliders = FastJsonUtils.parseList(object.getString("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no banners the pager keeps whatever adapter it already has.
                if (homeSliders.size() > 0) {
                    initSliders();
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    private void initSliders() {
        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(), homeSliders);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, TransformManager.getRandomTransform());
        indicator.setViewPager(viewPager);

        ViewUtils.setViewScaleHeight(getActivity(), viewPager, 125, 70);

        // While the banner is dragged, pull-to-refresh is disabled so the drag is not read as a
        // refresh. It is restored on up or cancel. Returning false leaves the event to the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        srlRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        srlRefresh.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        startPlayHomeImage();
    }

    private void startPlayHomeImage() {
        // Clears any pending post first, so onResume and repeated banner loads never run two loops
        // at once.
        handler.removeCallbacks(mHomeImageRunnable);
        // A single slider does not rotate and has no indicator.
        if (homeSliders.size() > 1) {
            mCurrentItem = 0;
            indicator.setVisibility(View.VISIBLE);
            handler.post(mHomeImageRunnable);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlayHomeImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rotation stops while paused. onResume restarts it from item 0.
        handler.removeCallbacks(mHomeImageRunnable);
    }

    private void initTop() {
        // Inflated without a parent because the wrapper adds it to the list as the header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_top, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        indicator = (LinePageIndicator) headerView.findViewById(R.id.indicator);
    }

    private void initBottom() {
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        materialHeader = (MaterialHeader) bottomView.findViewById(R.id.mh_bottom);
        materialHeader.setColorSchemeResources(R.color.global_red);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);

        manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(manager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // More pages load only while mPage is within totalPage and no page is loading. The
                // footer is shown again before the request.
                if (materialHeader != null && bottomView != null && mPage <= totalPage && !isLoadingMore) {
                    isLoadingMore = true;
                    bottomView.setVisibility(View.VISIBLE);
                    materialHeader.start();
                    loadFeedData(false);
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });

        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getActivity(), "refresh_homepage");
                // Pull-to-refresh reloads both feed page 1 and the banners.
                loadFeedData(true);
                loadBannerData();
            }
        });
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * rvMain is null after ButterKnife.reset, hence the check.
     */
    public void onEventMainThread(TabClickEvent event) {
        if (rvMain != null) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    public void onEventMainThread(SwitchModeEvent event) {
        loadFeedData(true);
        loadBannerData();
    }

    public void onEventMainThread(TabDoubleClickEvent event) {
        // Ignored while a refresh is running, so a double tap cannot start a second page-1
        // request.
        if (!isDetached() && !srlRefresh.isRefreshing()) {
            loadFeedData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Nulls the injected views, so callbacks that arrive later must check them.
        ButterKnife.reset(this);
    }
}
