/*
 * Builds a tools screen with an auto-rotating banner pager and a list of category groups, each
 * shown as a grid of tiles. onViewCreated wires pull-to-refresh and calls loadData, which starts
 * the banner request and the category request; their callbacks fill homeSliders and homeCategory
 * and build views from them. Banner rotation runs on a main-thread Handler that reposts
 * mHomeImageRunnable every five seconds; it is started by initSliders and onResume and stopped in
 * onPause. Injected view fields become null after onDestroyView, so the network callbacks check
 * viewPager or llContent before touching views.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewToolsFragment extends BaseFragment {
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.indicator)
    LinePageIndicator indicator;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Holds the latest parsed category response; initLayout reads group_count and the group list
     * from it.
     */
    private HomeCategory homeCategory;
    /**
     * Starts empty and is replaced as a whole by each successful banner parse; the rotation
     * runnable reads its size on every tick.
     */
    private List<HomeSlider> homeSliders = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Index of the next banner page to show: it is incremented after each page is shown and
     * wrapped back to 0 once it passes the last index.
     */
    private int mCurrentItem = 0;

    public static NewToolsFragment newInstance() {
        return new NewToolsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_new, container, false);
        // Must run before initView, which uses srlRefresh.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the banners and the categories, just like the first load.
                loadData();
            }
        });
    }

    private void loadData() {
        loadBannerData();
        loadRecommendFood();
        loadFoodCategory();
    }

    private void loadBannerData() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                try {
                    // If the "banners" key is missing, the JSONException is only printed and
                    // homeSliders keeps its previous list.
                    homeSliders = FastJsonUtils.parseList(response.getString("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Skips setup when no banners came back or when the view was destroyed before the
                // response arrived.
                if (homeSliders.size() > 0 && viewPager != null) {
                    initSliders();
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    private void loadRecommendFood() {
        // The spinner is switched on through the view's message queue rather than directly; finish
        // switches it off when the request ends, whether it succeeded or not.
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(true);
            }
        });
        Api.getToolCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // The response can arrive after onDestroyView has nulled the injected fields.
                if (llContent == null) return;
                homeCategory = HomeCategory.parse(response.toString(), HomeCategory.class);

                // Old tiles are removed first so that a refresh does not add the groups twice; an
                // empty or unparsable response leaves the current tiles in place.
                if (homeCategory != null && homeCategory.group.size() > 0) {
                    llContent.removeAllViews();
                    initLayout();
                    // Pull-to-refresh is switched off after a successful load; the banner touch
                    // listener switches it back on when a touch ends.
                    srlRefresh.setEnabled(false);
                }
            }

            @Override
            public void finish() {
                super.finish();
                // finish may also run after the view is destroyed, so srlRefresh is checked again
                // here.
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void initLayout() {
        if (homeCategory == null) return;
        // The loop is bounded by group_count, not group.size(), so group_count must not exceed the
        // list size or get(i) throws.
        for (int i = 0; i < homeCategory.group_count; i++) {
            initGroup(homeCategory.group.get(i));
        }
    }

    private void initGroup(Group group) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_flex_tool_category, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        // kind is final so that each tile's click listener can capture it; kinds other than the
        // three below leave the title as the layout defines it.
        final String kind = group.kind;
        List<Category> categoryList = group.categories;
        if ("group".equals(kind)) {
            textView.setText(R.string.main_nav_group);
        } else if ("brand".equals(kind)) {
            textView.setText(R.string.main_nav_brand);
        } else if ("restaurant".equals(kind)) {
            textView.setText(R.string.main_nav_restaurant);
        }
        FlexboxLayout mFblLayout = (FlexboxLayout) view.findViewById(R.id.fbl_category);
        //add food category to FlexboxLayout
        for (int i = 0; i < categoryList.size(); i++) {
            final Category mCategory = categoryList.get(i);
            View categoryView = createCategoryItemView(mCategory);
            // Each tile is a square one third of the screen width wide, e.g. a 1080-pixel-wide
            // screen gives 360 by 360 tiles.
            categoryView.setLayoutParams(createFlexLayoutParams());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the sorted list using this tile's captured group kind and category.
                    FoodSortListActivity.comeOnBaby(getActivity(), kind, mCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFblLayout.addView(categoryView);
        }
        // Groups are appended in response order, each below the previous one.
        llContent.addView(view);
    }

    private View createCategoryItemView(Category category) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_category, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_category);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setText(category.name);
        ImageLoader.loadingCategoryIcon(imageView, category.image_url);
        return view;
    }

    private FlexboxLayout.LayoutParams createFlexLayoutParams() {
        return new FlexboxLayout.LayoutParams(ViewUtils.getScreenWidth(getActivity()) / 3,
                ViewUtils.getScreenWidth(getActivity()) / 3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields so that late network callbacks can detect that the view is
        // gone.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.tv_search, R.id.iv_scan, R.id.iv_tools_left, R.id.iv_tools_right})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.comeOnBaby(getActivity());
                break;
            case R.id.iv_scan:
                PhotoCropActivity.comeOnBaby(getActivity());
                break;
            case R.id.iv_tools_left:
                // Not logged in leads to sign-in, logged in without a profile leads to profile
                // setup, and logged in with a profile opens the analysis only when
                // FoodApplication.analysis is set; otherwise the click does nothing.
                if (AccountUtils.isLogin()) {
                    if (AccountUtils.getUser().hasProfile()) {
                        if (FoodApplication.analysis != null) {
                            FoodAnalysisActivity.comeOnBaby(getActivity());
                        }
                    } else {
                        ProfileActivity.comeOnBaby(getActivity());
                    }
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.iv_tools_right:
                FoodCompareActivity.comeOnBaby(getActivity());
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadFoodCategory() {

    }

    private void initSliders() {
        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(), homeSliders);
        viewPager.setAdapter(adapter);
        // A new random page transform is picked each time the banners are set up.
        viewPager.setPageTransformer(true, TransformManager.getRandomTransform());
        indicator.setViewPager(viewPager);
        ViewUtils.setViewScaleHeight(getActivity(), viewPager, 125, 50);

        // Pull-to-refresh is off while a finger moves on the banner and back on at ACTION_UP or
        // ACTION_CANCEL; returning false lets the pager still handle the touch.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        srlRefresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        srlRefresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
        startPlayHomeImage();
    }

    private void startPlayHomeImage() {
        // Any pending tick is removed first so that calls from both initSliders and onResume never
        // leave two rotation chains running.
        handler.removeCallbacks(mHomeImageRunnable);
        // With one banner or none there is nothing to rotate, so the indicator is hidden and no
        // tick is posted; this is also what happens when onResume runs before the banners load.
        if (homeSliders.size() > 1) {
            mCurrentItem = 0;
            indicator.setVisibility(View.VISIBLE);
            handler.post(mHomeImageRunnable);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    private Runnable mHomeImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (homeSliders == null || homeSliders.size() == 0) {
                return;
            }
            // Wraps around, e.g. with 3 banners the ticks show pages 0, 1 and 2, then mCurrentItem
            // is 3, which is greater than 2, so it resets to 0.
            if (mCurrentItem > homeSliders.size() - 1) {
                mCurrentItem = 0;
            }
            viewPager.setCurrentItem(mCurrentItem, true);
            indicator.setCurrentItem(mCurrentItem);
            mCurrentItem++;
            // The runnable reschedules itself every 5000 ms until removeCallbacks stops it.
            handler.postDelayed(mHomeImageRunnable, 5 * 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        startPlayHomeImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rotation while the fragment is paused; the runnable touches viewPager and
        // indicator.
        handler.removeCallbacks(mHomeImageRunnable);
    }
}
