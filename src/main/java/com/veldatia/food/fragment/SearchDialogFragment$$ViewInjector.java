/*
 * Binds the views of SearchDialogFragment's layout to its fields and wires its click handlers,
 * then lets those bindings be cleared. inject looks up each required view by id, casts it into the
 * target's field, and gives the back, search and next views debouncing click listeners that
 * forward to target.onClick. reset nulls all seven view fields.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class SearchDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchDialogFragment target, Object source) {
    View view;
    // This view is both stored in a field and given a listener, as are bt_search and tv_next
    // below.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The input, list, empty-state and tips views are only stored; they get no listener here.
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_search, "field 'btSearch' and method 'onClick'");
    target.btSearch = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
    target.lvFoodList = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = (TextView) view;
  }

  /**
   * The listeners stay attached to the views; only the field references are dropped.
   */
  public static void reset(SearchDialogFragment target) {
    target.ivBack = null;
    target.etInput = null;
    target.btSearch = null;
    target.lvFoodList = null;
    target.tvNull = null;
    target.tvNext = null;
    target.tvTips = null;
  }
}
