/*
 * Feeds pages from a fragment list and a parallel title array. The list size sets the page count,
 * so the title array needs at least as many entries as there are fragments, or getPageTitle
 * throws.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, each titled by the entry at the same index.
 */
public class ArrayPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final String[]       mTitles;

    public ArrayPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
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
        return mTitles[position];
    }
}
