/*
 * Lists the foods of one category in four sortable tabs, which can be narrowed to a subcategory
 * chosen in an action bar spinner. comeOnBaby checks the kind and Category and packs them into the
 * intent. onCreate reads them back in handleIntent, finds the views, builds the spinner and then
 * calls initView, which rebuilds the pager with four FoodListFragments. mKind, mValue and
 * mSubValue are shared state passed to every fragment. Choosing a spinner item changes mSubValue
 * and rebuilds the pager, while mCurrentPage keeps the selected tab across rebuilds. A
 * health-light banner stays visible until its close button stores a preference.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.veldatia.food.adapter.FragmentAdapter;
import com.veldatia.food.fragment.FoodListFragment;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FoodListActivity extends SwipeBackActivity {
    /**
     * Intent extra keys written by comeOnBaby and read by handleIntent.
     */
    public static final String KEY_CATEGORY_KIND = "key_category_kind";
    public static final String KEY_CATEGORY      = "key_category";
    private TextView                       tv_close;
    private RelativeLayout                 rl_health_light_des;
    private String                         mKind;
    private int                            mValue;
    /**
     * -1 means no subcategory filter, which matches spinner position 0.
     */
    private int                            mSubValue = -1;
    /**
     * Index of the selected tab; the page change listener updates it, and initViewPager restores
     * it after each rebuild.
     */
    private int                            mCurrentPage;
    private ActionBar                      mActionbar;
    private Spinner                        mActionbarSpinner;
    private Category                       mCategory;
    private List<Category>                 mCategoryList;
    private ViewPager                      mViewPager;
    private PagerSlidingTabStrip           mSlidingTab;
    private int[]                          tabDefaultKey;
    /**
     * Parallel arrays loaded from resources, holding each tab's key, order value and title;
     * getFragments reads indices 0 to 3, so each array needs at least four entries.
     */
    private int[]                          tabDefaultValue;
    private String[]                       tabDefaultTitle;
    private List<Fragment>                 mFragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: handleIntent fills mCategory and mValue for initActionbar and
        // initView, and findViews must run before initView touches the pager and the banner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ButterKnife.inject(this);
        handleIntent();
        findViews();
        initActionbar();
        initView();
    }

    private void handleIntent() {
        mKind = getIntent().getStringExtra(KEY_CATEGORY_KIND);
        // Without a category, mValue stays 0 and mCategoryList stays null, so the spinner would
        // list only the first entry.
        mCategory = (Category) getIntent().getSerializableExtra(KEY_CATEGORY);
        if (mCategory != null) {
            mValue = mCategory.id;
            mCategoryList = mCategory.sub_categories;
        }
    }

    private void initActionbar() {
        mActionbar = getActionBar();
        // With no action bar or no category, neither the title nor the spinner is set.
        if (mActionbar == null || mCategory == null) return;
        mActionbar.setTitle(mCategory.name);
        // The spinner is added only when the category reports at least one subcategory.
        if (mCategory.sub_category_count > 0) {
            mActionbar.setDisplayShowCustomEnabled(true);
            initSpinner();
        }
    }

    private void initSpinner() {
        mActionbarSpinner = new Spinner(FoodListActivity.this);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getFoodTypeData());
        mActionbarSpinner.setAdapter(spinnerAdapter);
        mActionbarSpinner.setSelection(0, true);
        mActionbarSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                .LayoutParams
                .WRAP_CONTENT);
        params.gravity = Gravity.END;
        mActionbar.setCustomView(mActionbarSpinner, params);
    }

    /**
     * Entry 0 is the all-items label and entry i+1 is subcategory i, which matches the position -
     * 1 lookup in the selection listener.
     */
    private List<String> getFoodTypeData() {
        List<String> data = new ArrayList<String>();
        data.add("全部");
        if (mCategoryList != null && mCategoryList.size() > 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                data.add(mCategoryList.get(i).name);
            }
        }
        return data;
    }

    /**
     * Restyles the selected spinner view and casts it to TextView, as the dropdown item layout
     * supplies.
     */
    private void setSpinnerText(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        ((TextView) view).setTextColor(getResources().getColor(R.color.actionbar_text_color_title));
        ((TextView) view).setTextSize(16);
        ((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private class SpinnerItemSelectedListener implements
            AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> a, View v, int position,
                                   long id) {
            setSpinnerText(v);
            // Position p above 0 maps to sub_categories[p - 1]; for example, position 2 picks the
            // second subcategory's id. Position 0 resets the filter, and initView then rebuilds
            // every fragment with the new mSubValue.
            if (position > 0) {
                mSubValue = mCategory.sub_categories.get(position - 1).id;
            } else {
                mSubValue = -1;
            }
            initView();
            SensorsDataAutoTrackHelper.trackListView(a, v, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        tv_close = (TextView) findViewById(R.id.tv_close);
        rl_health_light_des = (RelativeLayout) findViewById(R.id.rl_health_light_des);
        tv_close.setOnClickListener(new ClikListener());
        rl_health_light_des.setOnClickListener(new ClikListener());
    }

    /**
     * Each call builds a new set of fragments; the banner is visible while the health-light
     * preference is unset.
     */
    private void initView() {
        initViewPager();
        if (!PrefUtils.isHealthLightOpen()) {
            rl_health_light_des.setVisibility(View.VISIBLE);
        } else {
            rl_health_light_des.setVisibility(View.GONE);
        }
    }

    private class ClikListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title:
                    finish();
                    break;
                // Hiding the banner and storing the preference keeps it hidden on later initView
                // calls; tapping the banner itself opens the introduction screen.
                case R.id.tv_close:
                    rl_health_light_des.setVisibility(View.GONE);
                    PrefUtils.setHealthLightOpen(true);
                    break;
                case R.id.rl_health_light_des:
                    LightIntroduceActivity.comeOnBaby(mContext);
                    break;
                default:
                    break;

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Reloads the tab arrays on each call; all four fragments share the kind, category and
     * subcategory and differ only in their tab key and order value.
     */
    private List<Fragment> getFragments() {
        tabDefaultKey = getResources().getIntArray(R.array.type_food_tab_key);
        tabDefaultValue = getResources().getIntArray(R.array.type_food_tab_order);
        tabDefaultTitle = getResources().getStringArray(R.array.type_food_tab);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FoodListFragment.newInstance(mKind, mValue,
                mSubValue, tabDefaultKey[0],tabDefaultValue[0]));
        fragments.add(FoodListFragment.newInstance(mKind, mValue,
                mSubValue, tabDefaultKey[1],tabDefaultValue[1]));
        fragments.add(FoodListFragment.newInstance(mKind, mValue,
                mSubValue, tabDefaultKey[2],tabDefaultValue[2]));
        fragments.add(FoodListFragment.newInstance(mKind, mValue,
                mSubValue, tabDefaultKey[3],tabDefaultValue[3]));
        return fragments;
    }

    private void initViewPager() {
        // Replaces mFragmentList, so the tab click listener indexes the fragments of the latest
        // rebuild.
        mFragmentList = getFragments();
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this, mFragmentList,
                tabDefaultTitle,tabDefaultValue));
        // A limit of 5 exceeds the four pages, so every tab stays loaded.
        mViewPager.setOffscreenPageLimit(5);
        mSlidingTab.setTabDefaultValue(tabDefaultValue);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }
        });
        // Tapping tab i hands its order value to mFragmentList.get(i).setOrderASC, which relies on
        // fragment order matching tab order.
        mSlidingTab.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index, int tabDefaultValue) {
                ((FoodListFragment) mFragmentList.get(index)).setOrderASC(tabDefaultValue);
            }
        });
        // Restores the previously selected tab after a rebuild; on the first build mCurrentPage is
        // 0.
        mViewPager.setCurrentItem(mCurrentPage);
    }

    public static void comeOnBaby(Context mContext, String kind, Category category) {
        // An empty kind or a null category reports error_parameter through LogUtils.showLong and
        // starts nothing.
        if (TextUtils.isEmpty(kind) || null == category) {
            LogUtils.showLong(mContext.getString(R.string.error_parameter));
            return;
        }
        Intent comeIntent = new Intent(mContext, FoodListActivity.class);
        comeIntent.putExtra(KEY_CATEGORY_KIND, kind);
        comeIntent.putExtra(KEY_CATEGORY, category);
        mContext.startActivity(comeIntent);
    }
}
