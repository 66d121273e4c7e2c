package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The plain tab strip above a ViewPager: one tab per page title, the selected one underlined.
 */
public class NormalPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public NormalPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NormalPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
