package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyMessageActivity$$ViewInjector {
  /**
   * Empty because only click listeners are bound and no fields are injected.
   */
  public static void reset(MyMessageActivity target) {
  }

  public static void inject(final ButterKnife.Finder finder, final MyMessageActivity target, Object source) {
    View view;
    // findRequiredView fails if the row is missing from the layout.
    view = finder.findRequiredView(source, R.id.view_item_like, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_comment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }
}
