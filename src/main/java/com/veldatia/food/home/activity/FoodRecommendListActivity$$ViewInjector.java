/*
 * Looks up the activity's two RecyclerView fields by layout id from the given source and assigns
 * them to the target, and reset clears them again.
 */
package com.veldatia.food.home.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodRecommendListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.home.activity.FoodRecommendListActivity target, Object source) {
    target.rvRecommendCategory = (RecyclerView) finder.findRequiredView(source, R.id.rv_recommend_category, "field 'rvRecommendCategory'");
    target.rvRecommendFood = (RecyclerView) finder.findRequiredView(source, R.id.rv_recommend_food, "field 'rvRecommendFood'");
  }

  /**
   * Nulling both fields drops the activity's references to its views, so inject must run again
   * before they are used.
   */
  public static void reset(com.veldatia.food.home.activity.FoodRecommendListActivity target) {
    target.rvRecommendCategory = null;
    target.rvRecommendFood = null;
  }
}
