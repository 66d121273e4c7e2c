/*
 * Connects a FoodSortListActivity to its layout. inject finds each view by resource id, casts it
 * into the matching field and sends clicks on the ingredient row to the activity's onClick. reset
 * sets those same fields back to null.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FoodSortView;

public class FoodSortListActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails at once with the quoted
   * field description. Here source is the activity being bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FoodSortListActivity target, Object source) {
    target.tvIngredient = (TextView) finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
    target.indicator = (ImageView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    View view;
    // This one view is both a field and the click target, which is why its description names both.
    view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
    target.rlIngredient = (RelativeLayout) view;
    // The debouncing wrapper drops rapid repeated clicks before it calls the activity's onClick
    // with the clicked view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.sortBtn = (ToggleButton) finder.findRequiredView(source, R.id.tb_food_sort, "field 'sortBtn'");
    target.rlTop = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.lvFoodList = (ListView) finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
    target.foodSortView = (FoodSortView) finder.findRequiredView(source, R.id.food_sort_view, "field 'foodSortView'");
  }

  /**
   * Clears every field that inject assigned. The click listener set on the ingredient row is left
   * in place.
   */
  public static void reset(com.veldatia.food.FoodSortListActivity target) {
    target.tvIngredient = null;
    target.indicator = null;
    target.rlIngredient = null;
    target.sortBtn = null;
    target.rlTop = null;
    target.lvFoodList = null;
    target.foodSortView = null;
  }
}
