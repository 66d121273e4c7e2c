/*
 * Binds PhotoTemplateFragment's single list field to the rv_main view found in the layout source.
 * reset nulls that field again once the fragment's view is torn down.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoTemplateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoTemplateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.rvMain = (RecyclerView) view;
  }

  public static void reset(PhotoTemplateFragment target) {
    target.rvMain = null;
  }
}
