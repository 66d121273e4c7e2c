/*
 * Binds and clears the CompareDialogBuilder view fields for ButterKnife. inject finds each
 * required view by id in the source and casts it into the matching field, and reset sets the same
 * fields back to null. inject has to run on the inflated dialog layout, which builder does through
 * ButterKnife.inject.
 */
package com.veldatia.food.view;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class CompareDialogBuilder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.CompareDialogBuilder target, Object source) {
        // findRequiredView throws, naming the quoted field, when the id is missing, so no field is
        // left silently null.
        target.ivCancel = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
        target.civFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
        target.tvFoodName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
        target.tvFoodReason = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_reason, "field 'tvFoodReason'");
        target.btFeedback = (android.widget.Button) finder.findRequiredView(source, R.id.bt_feedback, "field 'btFeedback'");
        target.btKnow = (android.widget.Button) finder.findRequiredView(source, R.id.bt_know, "field 'btKnow'");
        target.rlBg = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
    }

    public static void reset(com.veldatia.food.view.CompareDialogBuilder target) {
        // Drops every reference to the inflated views held by the target.
        target.ivCancel = null;
        target.civFoodIcon = null;
        target.tvFoodName = null;
        target.tvFoodReason = null;
        target.btFeedback = null;
        target.btKnow = null;
        target.rlBg = null;
    }
}
