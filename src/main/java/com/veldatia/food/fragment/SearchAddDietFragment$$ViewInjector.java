/*
 * Binds the views of SearchAddDietFragment's layout to its fields and wires its click handlers,
 * then lets those bindings be cleared. inject looks up each required view by id through the Finder
 * and casts it into the matching field of the target. It gives the cancel, commit and estimate
 * views debouncing click listeners that all forward to target.onClick. reset later nulls the view
 * fields so the fragment no longer holds them.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class SearchAddDietFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchAddDietFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
    target.diet_keyboard = (DietKeyboard) view;
    view = finder.findRequiredView(source, R.id.diet_tab_layout, "field 'dietTabLayout'");
    target.dietTabLayout = (BooheeTabLayout) view;
    view = finder.findRequiredView(source, R.id.time_tab_layout, "field 'dateTabLayout'");
    target.dateTabLayout = (BooheeTabLayout) view;
    // txt_cancel has no field, so this view is looked up only to attach its listener, and the same
    // holds for txt_commit and tv_estimate below.
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_estimate, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(SearchAddDietFragment target) {
    target.txt_title = null;
    target.diet_keyboard = null;
    target.dietTabLayout = null;
    target.dateTabLayout = null;
  }
}
