/*
 * Wires MainFragment's RecyclerView, SwipeRefreshLayout and no-network layout into its fields from
 * the inflated view. Clicks on the no-network layout, the search text and the scan icon all go to
 * the fragment's single onClick, which tells them apart by view id. reset clears the three fields
 * again.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class MainFragment$$ViewInjector {
  /**
   * Each lookup fails if its id is missing from the source, and the quoted text names the field or
   * method in that failure message. Clicks go through DebouncingOnClickListener, which drops rapid
   * repeats.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.MainFragment target, Object source) {
    target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.srlRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    View view;
    view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
    target.rlNoNetwork = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields become null; the click listeners set in inject stay on the views.
   */
  public static void reset(com.veldatia.food.fragment.MainFragment target) {
    target.rvMain = null;
    target.srlRefresh = null;
    target.rlNoNetwork = null;
  }
}
