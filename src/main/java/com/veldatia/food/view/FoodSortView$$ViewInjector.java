/*
 * Binds FoodSortView's grid of sort types and its bottom shadow view to the matching fields. reset
 * nulls both fields again.
 */
package com.veldatia.food.view;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodSortView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodSortView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (GridView) view;
    view = finder.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    target.bottomShadow = view;
  }

  public static void reset(FoodSortView target) {
    target.list = null;
    target.bottomShadow = null;
  }
}
