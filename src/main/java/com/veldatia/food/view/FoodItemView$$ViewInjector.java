/*
 * Binds a FoodItemView's child views to its fields and wires its trash icon. inject finds each
 * required child by id in the given source, casts it to the field's type and assigns it. reset
 * nulls the same five fields. The description string passed to findRequiredView names the field,
 * and the method too for the trash icon, for use when an id is missing.
 */
package com.veldatia.food.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FoodItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_food_icon, "field 'ivFoodIcon'");
    target.ivFoodIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_calory, "field 'tvFoodCalory'");
    target.tvFoodCalory = (TextView) view;
    // The trash icon is the only view here that also gets a click handler. Clicks pass through the
    // debouncing listener and then go to target.onClick, which runs its own fast-double-click
    // check.
    view = finder.findRequiredView(source, R.id.iv_trash, "field 'ivTrash' and method 'onClick'");
    target.ivTrash = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_food_unit, "field 'tvFoodUint'");
    target.tvFoodUint = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the target no longer holds the child views.
   */
  public static void reset(FoodItemView target) {
    target.ivFoodIcon = null;
    target.tvFoodName = null;
    target.tvFoodCalory = null;
    target.ivTrash = null;
    target.tvFoodUint = null;
  }
}
