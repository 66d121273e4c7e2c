/*
 * Binds the views of DetailInfoActivity's layout to its fields and forwards view events to the
 * activity. inject looks up each view through a ButterKnife.Finder from source, casts it and
 * stores it on the target. Click bindings all go to the activity's single onClick, and the check
 * box goes to its onCheckedChanged. reset later nulls the same fields.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SegmentTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailInfoActivity$$ViewInjector {
  /**
   * Looks up each view in source through finder, casts it to the field's declared type and stores
   * it on target. target is final because the anonymous listeners capture it and call back into
   * it. findRequiredView fails when the id is absent from source, and the quoted text names the
   * field or method that needed the view, so the error points at the binding.
   */
  public static void inject(ButterKnife.Finder finder, final DetailInfoActivity target, Object source) {
    // Reused for each view that needs both a field and a listener, so the listener goes on the
    // same instance the field holds.
    View view;
    view = finder.findRequiredView(source, R.id.iv_food_icon, "field 'ivFoodIcon' and method 'onClick'");
    target.ivFoodIcon = (CircleImageView) view;
    // DebouncingOnClickListener is ButterKnife's click filter, which drops clicks that come in
    // quick succession before calling doClick. Every click binding here forwards to the one
    // target.onClick, which then branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // p0 is the clicked view, so the activity's handler can tell the bound views apart by
          // getId().
          target.onClick(p0);
        }
      });
    target.tvFoodName = (TextView) finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvCalory = (TextView) finder.findRequiredView(source, R.id.tv_calory, "field 'tvCalory'");
    target.tvCaloryUnit = (TextView) finder.findRequiredView(source, R.id.tv_calory_unit, "field 'tvCaloryUnit'");
    target.tvWeight = (TextView) finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.rgUnit = (RadioGroup) finder.findRequiredView(source, R.id.rg_unit, "field 'rgUnit'");
    target.rbCalory = (RadioButton) finder.findRequiredView(source, R.id.rb_calory, "field 'rbCalory'");
    target.rbKjoule = (RadioButton) finder.findRequiredView(source, R.id.rb_kjoule, "field 'rbKjoule'");
    // The field name ivHealthLight differs from the id iv_light. The lookup uses the id, and the
    // description uses the field name.
    target.ivHealthLight = (ImageView) finder.findRequiredView(source, R.id.iv_light, "field 'ivHealthLight'");
    view = finder.findRequiredView(source, R.id.ll_recipe, "field 'llRecipe' and method 'onClick'");
    target.llRecipe = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.llCompare = (LinearLayout) finder.findRequiredView(source, R.id.ll_compare, "field 'llCompare'");
    target.llCompareContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_compare_content, "field 'llCompareContent'");
    target.llUnits = (LinearLayout) finder.findRequiredView(source, R.id.ll_units, "field 'llUnits'");
    target.llUnitsCheckbox = (LinearLayout) finder.findRequiredView(source, R.id.ll_units_checkbox, "field 'llUnitsCheckbox'");
    // The check box is both stored as a field and given a checked-change listener, so the
    // description lists both.
    view = finder.findRequiredView(source, R.id.cb_units, "field 'cbUnits' and method 'onCheckedChanged'");
    target.cbUnits = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Forwards to the activity first, whose handler relabels the box and shows or hides the
        // extra unit rows. The change is then reported to the Sensors Data auto-track helper as a
        // view click, and @SensorsDataInstrumented marks the method for that SDK.
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(
          CompoundButton p0, boolean p1
        ) {
          target.onCheckedChanged(p0, p1);
          SensorsDataAutoTrackHelper.trackViewOnClick(p0);
        }
      });
    target.llUnitsItem = (LinearLayout) finder.findRequiredView(source, R.id.ll_units_item, "field 'llUnitsItem'");
    target.tvAppraise = (TextView) finder.findRequiredView(source, R.id.tv_appraise, "field 'tvAppraise'");
    target.ivCompare = (ImageView) finder.findRequiredView(source, R.id.iv_compare, "field 'ivCompare'");
    // The field keeps the spelling tvCompateAmount while the id is tv_compare_amount, so renaming
    // it means changing both the activity field and this line.
    target.tvCompateAmount = (TextView) finder.findRequiredView(source, R.id.tv_compare_amount, "field 'tvCompateAmount'");
    target.tvCompareInfo = (TextView) finder.findRequiredView(source, R.id.tv_compare_info, "field 'tvCompareInfo'");
    target.llIngredient = (LinearLayout) finder.findRequiredView(source, R.id.ll_ingredient, "field 'llIngredient'");
    target.tvUploader = (TextView) finder.findRequiredView(source, R.id.tv_uploader, "field 'tvUploader'");
    target.llUploader = (LinearLayout) finder.findRequiredView(source, R.id.ll_uploader, "field 'llUploader'");
    target.rlCaloryInfo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_calory_info, "field 'rlCaloryInfo'");
    target.tvGiValue = (TextView) finder.findRequiredView(source, R.id.tv_gi_value, "field 'tvGiValue'");
    target.tvGiLevel = (TextView) finder.findRequiredView(source, R.id.tv_gi_level, "field 'tvGiLevel'");
    target.tvGlValue = (TextView) finder.findRequiredView(source, R.id.tv_gl_value, "field 'tvGlValue'");
    target.tvGlLevel = (TextView) finder.findRequiredView(source, R.id.tv_gl_level, "field 'tvGlLevel'");
    target.llGiLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_gi_layout, "field 'llGiLayout'");
    target.llAppraise = (LinearLayout) finder.findRequiredView(source, R.id.ll_appraise, "field 'llAppraise'");
    target.stlUnit = (SegmentTabLayout) finder.findRequiredView(source, R.id.stl_unit, "field 'stlUnit'");
    target.tvUnitTitle = (TextView) finder.findRequiredView(source, R.id.tv_unit_title, "field 'tvUnitTitle'");
    // viewFavorite is declared as a TextView, so the layout view with this id must be a TextView
    // or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.view_favorite, "field 'viewFavorite' and method 'onClick'");
    target.viewFavorite = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view and the three after it bind only a click method and get no field, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_see_more, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_record, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_compare, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_bug, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each field that inject assigned, so the activity stops holding the old view tree.
   * Listeners set by inject stay attached to the views; only the field references are dropped.
   */
  public static void reset(DetailInfoActivity target) {
    target.ivFoodIcon = null;
    target.tvFoodName = null;
    target.tvCalory = null;
    target.tvCaloryUnit = null;
    target.tvWeight = null;
    target.rgUnit = null;
    target.rbCalory = null;
    target.rbKjoule = null;
    target.ivHealthLight = null;
    target.llRecipe = null;
    target.llCompare = null;
    target.llCompareContent = null;
    target.llUnits = null;
    target.llUnitsCheckbox = null;
    target.cbUnits = null;
    target.llUnitsItem = null;
    target.tvAppraise = null;
    target.ivCompare = null;
    target.tvCompateAmount = null;
    target.tvCompareInfo = null;
    target.llIngredient = null;
    target.tvUploader = null;
    target.llUploader = null;
    target.rlCaloryInfo = null;
    target.tvGiValue = null;
    target.tvGiLevel = null;
    target.tvGlValue = null;
    target.tvGlLevel = null;
    target.llGiLayout = null;
    target.llAppraise = null;
    target.stlUnit = null;
    target.tvUnitTitle = null;
    target.viewFavorite = null;
  }
}
