/*
 * Binds the search screen's views to fields of DietSearchActivity and wires three clickable views
 * to the activity's single onClick handler. inject must run after the activity's layout is set,
 * because every lookup goes through the finder against that source. reset later clears the field
 * references. The clear icon, search tip and back icon each get a debouncing listener that
 * forwards to target.onClick, which then switches on the view id.
 */
package com.veldatia.food;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class DietSearchActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails with the given description when the id is absent from the
     * source, so a layout missing any of these ids stops injection at that view.
     */
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.DietSearchActivity target,
            Object
            source) {
        target.et_search = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        View view;
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method " +
                "'onClick'");
        target.iv_clear = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.lv_result = (ListView) finder.findRequiredView(source, R.id.lv_result, "field " +
                "'lv_result'");
        target.tv_null = (TextView) finder.findRequiredView(source, R.id.tv_null, "field " +
                "'tv_null'");
        view = finder.findRequiredView(source, R.id.search_tip, "field 'tv_search_tip' and " +
                "method 'onClick'");
        target.tv_search_tip = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        target.ll_result = (LinearLayout) finder.findRequiredView(source, R.id.ll_result,
                "field 'll_result'");
        target.mSlidingTab = (NormalPagerSlidingTabStrip) finder.findRequiredView(source, R.id
                .sliding_tabs,
                "field 'mSlidingTab'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field"
                + " 'mViewPager'");
        // The back icon has no field; only its click listener is set, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the view fields only; the click listeners set in inject stay attached to their views.
     */
    public static void reset(com.veldatia.food.DietSearchActivity target) {
        target.et_search = null;
        target.iv_clear = null;
        target.lv_result = null;
        target.tv_null = null;
        target.tv_search_tip = null;
        target.ll_result = null;
        target.mSlidingTab = null;
        target.mViewPager = null;
    }
}
