/*
 * Binds the feed list fragment's recycler, swipe-refresh layout and no-network panel, and sends
 * taps on that panel to the fragment's onClick.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class FeedListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FeedListFragment target, Object source) {
        target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.srlRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        // One lookup serves both the field and the click handler. The description names both for
        // the error raised when the id is missing.
        View view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
        target.rlNoNetwork = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling these lets the fragment's request callbacks detect that the view was destroyed.
     */
    public static void reset(com.veldatia.food.fragment.FeedListFragment target) {
        target.rvMain = null;
        target.srlRefresh = null;
        target.rlNoNetwork = null;
    }
}
