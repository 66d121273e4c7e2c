/*
 * Shows feed categories as tabs: it fetches the category list and builds one FeedListFragment per
 * category in a ViewPager bound to a SlidingTabLayout. Each page loads its content the first time
 * it is reached. initCategory is the entry point, called from onViewCreated and from the
 * no-network retry, and its success path runs parseFeedCategory and then initLayout. fragmentList
 * and mTabEntities are filled together in initLayout and read by index in the adapter and both
 * listeners, so they must keep the same length and order.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.model.FeedTabEntity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewFeedFragment extends BaseFragment {

    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.stl_tab)
    SlidingTabLayout ctlTab;
    @InjectView(R.id.rl_no_network)
    RelativeLayout rlNoNetwork;

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FeedCategory feedCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_feed, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick({R.id.iv_left, R.id.iv_right, R.id.rl_no_network})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                SearchActivity.comeOnBaby(getActivity());
                break;
            case R.id.iv_right:
                // Users who are not logged in go to the login screen. Camera permission is
                // requested only once storage permission returns true, and the photo screen opens
                // only when both do.
                if (AccountUtils.isLogin()) {
                    if (PermissionUtils.requestStoragePermission(getActivity()) &&
                        PermissionUtils.requestCameraPermission(getActivity())) {
                        PhotoCropActivity.comeOnBaby(getActivity());
                    }
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.rl_no_network:
                initCategory();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCategory();
    }

    private void initCategory() {
        // The loading indicator is closed in finish, which runs after both ok and fail.
        showLoading();
        Api.getFeedCategories(getActivity(), new JsonCallback(getActivity()) {

            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // A null view means onDestroyView has already reset the views, so the response is
                // ignored.
                if (rlNoNetwork == null) {
                    return;
                }
                // If feedCategory ends up null, parseFeedCategory does nothing and no layout is
                // built.
                feedCategory = FastJsonUtils.fromJson(json, FeedCategory.class);
                parseFeedCategory();
                if (feedCategory != null) {
                    rlNoNetwork.setVisibility(View.GONE);
                    initLayout();
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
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

    /**
     * Renames every category named "首页" to "精选". When more than one such category exists, the list
     * is cut down to just those; with one or none, all categories stay and the single match is
     * only renamed. For example, [首页, A, B] becomes [精选, A, B], and [首页, A, 首页] becomes [精选, 精选].
     */
    private void parseFeedCategory() {
        if (feedCategory == null) {
            return;
        }
        List<CategoryItem> matchedList = new ArrayList<>();
        for (CategoryItem category : feedCategory.categories) {
            if ("首页".equals(category.name)) {
                category.name = "精选";
                matchedList.add(category);
            }
        }
        if (ListUtil.getSize(matchedList) > 1) {
            feedCategory.categories.clear();
            feedCategory.categories.addAll(matchedList);
        } else {
            matchedList.clear();
        }
    }

    /**
     * tab切换监听
     */
    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
            // Page 0 is loaded in initLayout, so only later tabs are loaded here, and only on
            // their first visit.
            if (position != 0 && ((BaseFragment) fragmentList.get(position)).isFirstLoad()) {
                ((BaseFragment) fragmentList.get(position)).loadFirst();
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    /**
     * Copies the categories, then rebuilds both lists in step so that index i of fragmentList
     * matches the title at index i of mTabEntities.
     */
    private void initLayout() {
        List<CategoryItem> categoryItems = new ArrayList<>();
        categoryItems.addAll(feedCategory.categories);
        fragmentList.clear();
        mTabEntities.clear();
        if (categoryItems.size() > 0) {
            for (CategoryItem categoryItem : categoryItems) {
                Fragment fragment = FeedListFragment.newInstance(categoryItem.id);
                fragmentList.add(fragment);
                mTabEntities.add(new FeedTabEntity(categoryItem.name));
            }
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every category page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(categoryItems.size());
        ctlTab.setViewPager(viewPager);
        ctlTab.setOnTabSelectListener(tabSelectListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires as soon as a scroll reaches a page, so a swipe starts loading before the
                // page is selected; the first-load check limits this to one load per page.
                if (position != 0 && ((BaseFragment) fragmentList.get(position)).isFirstLoad()) {
                    MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
                    ((BaseFragment) fragmentList.get(position)).loadFirst();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page gets no tab or scroll callback during setup, so it is loaded here
        // directly.
        if (fragmentList != null && fragmentList.size() > 0) {
            ((BaseFragment) fragmentList.get(0)).loadFirst();
        }
    }

    public static NewFeedFragment newInstance() {
        return new NewFeedFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are reset; the child fragments stay in fragmentList.
        ButterKnife.reset(this);
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the same lists that initLayout fills, so a title exists for every page index.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
