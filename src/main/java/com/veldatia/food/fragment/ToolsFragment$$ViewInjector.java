/*
 * Binds the views of ToolsFragment's layout into its fields and routes their clicks to the
 * fragment's single onClick handler. inject runs once the layout is inflated, and reset clears the
 * stored fields when the view goes away. Each lookup goes through findRequiredView, so a missing
 * id fails at once with the quoted field or method description instead of leaving a null field.
 * Every clickable view gets its own DebouncingOnClickListener, which drops repeat clicks that
 * arrive in quick succession. All of them call the same target.onClick, which tells the sources
 * apart by view id.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.module.DietRecordView3;
import com.veldatia.food.widgets.HomeBanner;

public class ToolsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ToolsFragment target, Object source) {
    View view;
    // The one view variable is reused for every lookup. Each cast below must match the view type
    // in the layout, or it throws ClassCastException.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    // This view is stored in a field and also given a click listener, because the fragment both
    // changes its alpha and clickability and handles taps on it.
    view = finder.findRequiredView(source, R.id.layout_stick_search, "field 'layoutStickSearch' and method 'onClick'");
    target.layoutStickSearch = (LinearLayout) view;
    // The anonymous listener captures target, which is why that parameter is final, so clicks
    // reach the fragment instance that was injected.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_scan_top, "field 'ivScanTop' and method 'onClick'");
    target.ivScanTop = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_food_analysis, "field 'view_food_analysis' and method 'onClick'");
    target.view_food_analysis = (DietRecordView3) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (HomeBanner) view;
    view = finder.findRequiredView(source, R.id.fl_adv, "field 'fl_adv'");
    target.fl_adv = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are only click sources: no field keeps them, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_home_compare, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_food_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_home_interests, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_home_discern, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close_interests, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the ten fields that inject assigned; the click listeners set on the views are
   * not removed. The fragment's asynchronous callbacks check these fields for null so they don't
   * touch views after this has run.
   */
  public static void reset(ToolsFragment target) {
    target.llContent = null;
    target.srlRefresh = null;
    target.scrollView = null;
    target.layoutStickSearch = null;
    target.tv_search = null;
    target.ivScanTop = null;
    target.view_food_analysis = null;
    target.banner = null;
    target.fl_adv = null;
    target.iv_close = null;
  }
}
