/*
 * Builds the feed screen's category tabs. After the view is created it fetches the category list
 * and creates one FeedListFragment per category. It puts those fragments in a ViewPager tied to
 * the tab strip and tells the first page to load. Other pages load the first time their tab is
 * selected. One fragment list backs the pager adapter, and each page title comes from the category
 * at the same index.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFragment extends BaseFragment {

    @InjectView(R.id.sliding_tabs)
    NormalPagerSlidingTabStrip slidingTabs;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Shared with FeedPagerAdapter by reference, so clearing or refilling it changes what the
     * pager sees.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private FeedCategory feedCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategoryTitle();
    }

    private void loadCategoryTitle() {
        Api.getNewsCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // onDestroyView resets the injected views to null, so a response that arrives
                // after the view is gone is dropped here.
                if (viewpager == null) {
                    return;
                }
                feedCategory = FastJsonUtils.fromJson(object, FeedCategory.class);
                if (feedCategory != null) {
                    initLayout();
                }
            }
        });
    }

    private void initLayout() {
        List<CategoryItem> categoryItemList = new ArrayList<>();
        categoryItemList.addAll(feedCategory.categories);
        // Cleared before refilling so a repeated category load does not stack fragments from an
        // earlier call.
        fragmentList.clear();
        if (categoryItemList.size() > 0) {
            for (CategoryItem categoryItem : categoryItemList) {
                FeedListFragment fg = FeedListFragment.newInstance(categoryItem.id);
                fragmentList.add(fg);
            }
            adapter = new FeedPagerAdapter(getChildFragmentManager(), fragmentList, feedCategory);
            viewpager.setAdapter(adapter);
            // The limit equals the tab count. With 5 categories, every page stays alive once
            // created, so loaded pages are not torn down while swiping.
            viewpager.setOffscreenPageLimit(categoryItemList.size());
            slidingTabs.setViewPager(viewpager);
            slidingTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // Page 0 is loaded directly below, so selection only tells later pages to
                    // load, and only while isFirstLoad still reports true.
                    if (position != 0 && fragmentList.get(position).isFirstLoad()) {
                        fragmentList.get(position).loadFirst();
                    }
                }
            });
        }
        // Runs after the pager is set up. With no categories the list stays empty and nothing
        // loads.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.get(0).loadFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.tv_search, R.id.iv_scan})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.comeOnBaby(getActivity());
                break;
            case R.id.iv_scan: //食物扫描
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                break;
        }
        // Recorded for every click, after the id dispatch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public static FeedFragment newInstance() {
        return new FeedFragment();
    }


    /**
     * Pairs fragments with category names by position, so both lists must have the same length and
     * order. Here the fragments are built one per category, in order.
     */
    class FeedPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;
        private FeedCategory mFeedCategory;

        public FeedPagerAdapter(FragmentManager fm, List<BaseFragment> mFragments, FeedCategory mFeedCategory) {
            super(fm);
            this.mFragments = mFragments;
            this.mFeedCategory = mFeedCategory;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFeedCategory.categories.get(position).name;
        }
    }
}
