/*
 * Binds a FoodPopView's five child views to its fields. inject finds each required child by id in
 * the source, casts it to the declared type (two circle images, the dash and spin views, and the
 * tag container) and assigns it. reset sets the same fields back to null.
 */
package com.veldatia.food.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FoodPopView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodPopView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_bg, "field 'civBg'");
    target.civBg = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
    target.civFoodIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.cdv_dash, "field 'cdvDash'");
    target.cdvDash = (CircleDashView) view;
    view = finder.findRequiredView(source, R.id.csv_view, "field 'csvSpinView'");
    target.csvSpinView = (CircleSpinView) view;
    view = finder.findRequiredView(source, R.id.rl_tags, "field 'rlTagLayout'");
    target.rlTagLayout = (RelativeLayout) view;
  }

  public static void reset(FoodPopView target) {
    target.civBg = null;
    target.civFoodIcon = null;
    target.cdvDash = null;
    target.csvSpinView = null;
    target.rlTagLayout = null;
  }
}
