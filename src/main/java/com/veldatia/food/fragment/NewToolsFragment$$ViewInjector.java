/*
 * Binds the tools fragment's four view fields and wires its four clickable ids from an inflated
 * layout, then clears the fields again. inject looks up each id through the Finder, casts it and
 * stores it on the target. Each clickable id gets a debouncing listener that passes the clicked
 * view to target.onClick, where a switch on the view id picks the action. reset nulls only the
 * four fields, so code that runs later must check them for null once the view is gone.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.viewpagerindicator.LinePageIndicator;

public class NewToolsFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NewToolsFragment target, Object source)
    {
        // The description string names the member being bound, so a missing id in the layout is
        // reported against that field or method.
        target.viewPager = ((ViewPager)finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"));
        target.indicator = ((LinePageIndicator)finder.findRequiredView(source, R.id.indicator, "field 'indicator'"));
        target.llContent = ((LinearLayout)finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"));
        target.srlRefresh = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'"));
        View view;
        // One local is reused for each clickable id; each listener captures only target, not the
        // view it was set on.
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_tools_left, "method 'onClick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_tools_right, "method 'onClick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the old views.
     */
    public static void reset(NewToolsFragment target)
    {
        target.viewPager = null;
        target.indicator = null;
        target.llContent = null;
        target.srlRefresh = null;
    }
}
