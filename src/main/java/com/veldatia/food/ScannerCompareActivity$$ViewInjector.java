/*
 * Binds the compare-scanner screen's views to the activity's fields and hooks three click targets
 * to its onClick, then clears those fields in reset. inject looks each view up by resource id in
 * the given source through the finder, casts it to the field's type and stores it. reset nulls the
 * same eleven fields, so the activity stops holding them.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;

import de.hdodenhof.circleimageview.CircleImageView;

// Injector for com.veldatia.food.ScannerCompareActivity
public class ScannerCompareActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so a missing id ends injection with an error;
     * the quoted text names the field or method for that error.
     */
    public static void inject(ButterKnife.Finder finder, final ScannerCompareActivity target, Object source) {
        target.flScanner = (FrameLayout) finder.findRequiredView(source, R.id.fl_scanner, "field 'flScanner'");
        target.rlScan = (RelativeLayout) finder.findRequiredView(source, R.id.dcp_view, "field 'rlScan'");
        target.foodPopView = (FoodPopView) finder.findRequiredView(source, R.id.food_pop_view, "field 'foodPopView'");
        target.civAnimateIcon = (CircleImageView) finder.findRequiredView(source, R.id.civ_animate_icon, "field 'civAnimateIcon'");
        target.firstFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_one, "field 'firstFoodItem'");
        target.secondFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_two, "field 'secondFoodItem'");
        target.thirdFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_three, "field 'thirdFoodItem'");
        View view;
        // The compare button is both stored and given a listener, so it is fetched once into a
        // local and used for both steps.
        view = finder.findRequiredView(source, R.id.bt_compare, "field 'btCompare' and method 'onClick'");
        target.btCompare = (Button) view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, then passes
        // the clicked view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        target.srvRotateView = (ScanRotateView) finder.findRequiredView(source, R.id.scv_rotate_view, "field 'srvRotateView'");
        target.tvFirstTip = (ScanTipTextView) finder.findRequiredView(source, R.id.tv_first_tip, "field 'tvFirstTip'");
        target.tvSecondTip = (ScanTipTextView) finder.findRequiredView(source, R.id.tv_second_tip, "field 'tvSecondTip'");
        // Back and album are only wired to onClick and never stored, because the activity has no
        // field for them.
        finder.findRequiredView(source, R.id.ll_back, "method 'onClick'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
        finder.findRequiredView(source, R.id.tv_album, "method 'onClick'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
    }

    /**
     * Only the fields that inject assigned are cleared; the listeners stay attached to the views
     * themselves.
     */
    public static void reset(ScannerCompareActivity target) {
        target.flScanner = null;
        target.rlScan = null;
        target.foodPopView = null;
        target.civAnimateIcon = null;
        target.firstFoodItem = null;
        target.secondFoodItem = null;
        target.thirdFoodItem = null;
        target.btCompare = null;
        target.srvRotateView = null;
        target.tvFirstTip = null;
        target.tvSecondTip = null;
    }
}
