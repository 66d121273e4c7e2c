/*
 * Binds the food analysis screen's layout views to its fields and sends five click targets to one
 * shared handler; reset clears the same fields again. inject must run after the content view is
 * set, because each lookup is a required one and fails when no view with that id exists in source.
 * reset nulls exactly the thirteen fields that inject assigns.
 */
package com.veldatia.food;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

@SuppressWarnings({ "unchecked", "UnusedParameters" })
public class FoodAnalysisActivity$$ViewInjector {
  // The text passed with each lookup names the field or method, and appears in the error raised
  // when the view is missing. The casts are not checked until run time, so a layout element of
  // another class fails here with ClassCastException.
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FoodAnalysisActivity target, Object source) {
    target.llRecord = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_record, "field 'llRecord'");
    target.ll_card_breakfast = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_breakfast, "field 'll_card_breakfast'");
    target.ll_card_snacks_breakfast = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_snacks_breakfast, "field 'll_card_snacks_breakfast'");
    target.ll_card_lunch = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_lunch, "field 'll_card_lunch'");
    target.ll_card_snacks_lunch = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_snacks_lunch, "field 'll_card_snacks_lunch'");
    target.ll_card_dinner = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_dinner, "field 'll_card_dinner'");
    target.ll_card_snacks_dinner = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_card_snacks_dinner, "field 'll_card_snacks_dinner'");
    target.llAnalysis = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_analysis, "field 'llAnalysis'");
    target.llNone = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    // This cast needs the layout element with this id to be the project's own DietPopView class,
    // not a plain framework view.
    target.dietPopView = (com.veldatia.food.view.DietPopView) finder.findRequiredView(source, R.id.diet_pop_view, "field 'dietPopView'");
    target.tvDayCalory = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_day_calory, "field 'tvDayCalory'");
    target.tvDayCalory2 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_day_calory2, "field 'tvDayCalory2'");
    target.ll_pay = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    // Each of the five listeners is a DebouncingOnClickListener, which drops a second click
    // delivered before it re-enables itself. The activity's onClick adds its own fast-repeat check
    // on top of this one.
    finder.findRequiredView(source, R.id.tv_search, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          // All five views call the same target method, which tells them apart by view id.
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.btn_analysis, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.tv_nutritional_analysis, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.tv_dietary_advice, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
  }

  // Only the fields are nulled here; the click listeners set in inject stay attached to their
  // views.
  public static void reset(com.veldatia.food.FoodAnalysisActivity target) {
    target.llRecord = null;
    target.ll_card_breakfast = null;
    target.ll_card_snacks_breakfast = null;
    target.ll_card_lunch = null;
    target.ll_card_snacks_lunch = null;
    target.ll_card_dinner = null;
    target.ll_card_snacks_dinner = null;
    target.llAnalysis = null;
    target.llNone = null;
    target.dietPopView = null;
    target.tvDayCalory = null;
    target.tvDayCalory2 = null;
    target.ll_pay = null;
  }
}
