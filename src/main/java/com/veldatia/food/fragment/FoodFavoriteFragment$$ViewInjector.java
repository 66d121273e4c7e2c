/*
 * Binds and clears the two view fields of FoodFavoriteFragment. inject looks up each required view
 * by id in the source and casts it to the field's type. reset sets both fields to null so the
 * fragment drops its view references.
 */
package com.veldatia.food.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class FoodFavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FoodFavoriteFragment target, Object source) {
    target.blvContent = (BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.llNone = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
  }

  public static void reset(com.veldatia.food.fragment.FoodFavoriteFragment target) {
    target.blvContent = null;
    target.llNone = null;
  }
}
