/*
 * Wires NewFeedFragment's tab strip, ViewPager and no-network layout into its fields from the
 * inflated view. Clicks on the no-network layout and on the left and right icons all go to the
 * fragment's single onClick, which tells them apart by view id. reset clears the three fields.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NewFeedFragment$$ViewInjector {
  /**
   * Each lookup fails if its id is absent from the source, and the quoted text names the field or
   * method in that failure. Clicks pass through DebouncingOnClickListener, which drops rapid
   * repeats.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.NewFeedFragment target, Object source) {
    target.ctlTab = (SlidingTabLayout) finder.findRequiredView(source, R.id.stl_tab, "field 'ctlTab'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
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
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onClick'");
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
   * Listeners set in inject stay on the views; only the fields become null.
   */
  public static void reset(com.veldatia.food.fragment.NewFeedFragment target) {
    target.ctlTab = null;
    target.viewPager = null;
    target.rlNoNetwork = null;
  }
}
