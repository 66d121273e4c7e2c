/*
 * Two-tab favourites screen: onCreate builds the food and article fragments in order, puts them in
 * a ViewPager through ArrayPagerAdapter with mTitles, and links a TabLayout to the pager.
 * comeOnBaby just starts it.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.veldatia.food.adapter.ArrayPagerAdapter;
import com.veldatia.food.fragment.FeedFavoriteFragment;
import com.veldatia.food.fragment.FoodFavoriteFragment;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的食物和收藏的文章两页。每页收到自己的收藏事件（FoodFavoriteEvent / FeedFavoriteEvent）时重新加载。
 */
public class MyFavoriteActivity extends BaseToolBarActivity {

    /**
     * Tab labels by index, matching the order in which onCreate adds the fragments; reordering one
     * without the other mislabels the tabs.
     */
    private String[] mTitles = new String[]{"食物", "文章"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        setToolbarTitle("我的收藏");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FoodFavoriteFragment());
        fragments.add(new FeedFavoriteFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_favorite);
        // Both pages stay alive, so each keeps listening for its event while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter must be set before the TabLayout is linked below, since the tabs are built
        // from the adapter's page titles.
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        ((TabLayout) findViewById(R.id.tl_favorite)).setupWithViewPager(viewPager);
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, MyFavoriteActivity.class));
    }
}
