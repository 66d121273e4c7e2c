/*
 * Binds the feed screen's tab strip and pager, and routes clicks on the search text and the scan
 * icon to the fragment's onClick.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class FeedFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FeedFragment target, Object source) {
        target.slidingTabs = (NormalPagerSlidingTabStrip) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
        target.viewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely.
        // Both views share one handler, which tells them apart by view id.
        finder.findRequiredView(source, R.id.tv_search, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The two clickable views were never stored in fields, so only the tab strip and the pager
     * need clearing.
     */
    public static void reset(com.veldatia.food.fragment.FeedFragment target) {
        target.slidingTabs = null;
        target.viewpager = null;
    }
}
