/*
 * Feeds home slider entries to a fragment pager, one image fragment per slider, and treats a null
 * list as empty.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.food.fragment.HomeImageFragment;
import com.veldatia.food.model.HomeSlider;

import java.util.List;

public class HomeImagePagerAdapter extends FragmentPagerAdapter {

    private List<HomeSlider> homeSliders;

    public HomeImagePagerAdapter(FragmentManager fm, List<HomeSlider> homeSliders) {
        super(fm);
        this.homeSliders = homeSliders;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeImageFragment.newInstance(homeSliders.get(position));
    }

    @Override
    public int getCount() {
        return null == homeSliders ? 0 : homeSliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment already held by the fragment manager without
        // calling getItem, so the current slider is set on it here to keep its data matching the
        // position.
        HomeImageFragment fragment = ((HomeImageFragment) super.instantiateItem(container, position));
        fragment.setHomeSlider(homeSliders.get(position));
        return fragment;
    }

    /**
     * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so a replaced
     * slider list shows up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
