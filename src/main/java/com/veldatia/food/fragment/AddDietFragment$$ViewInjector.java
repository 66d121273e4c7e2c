/*
 * Binds the add-diet fragment's view fields to their layout views by id. It also routes clicks on
 * the cancel, commit and estimate views to the fragment's single onClick method. inject must run
 * once the fragment's view exists, since each lookup is required and fails when the id is absent.
 * reset clears the bound fields so they no longer refer to released views.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddDietFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.AddDietFragment target, Object source) {
        target.txtTitle = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.civDietImage = (CircleImageView) finder.findRequiredView(source, R.id.civ_diet_image, "field 'civDietImage'");
        target.tvDietName = (TextView) finder.findRequiredView(source, R.id.tv_diet_name, "field 'tvDietName'");
        target.dietTabLayout = (BooheeTabLayout) finder.findRequiredView(source, R.id.tab_layout_diet, "field 'dietTabLayout'");
        target.dietKeyboard = (DietKeyboard) finder.findRequiredView(source, R.id.diet_keyboard, "field 'dietKeyboard'");
        target.llContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        // Each click listener debounces, so a rapid second tap is dropped before it reaches
        // onClick. All three views share one handler, which switches on the view id.
        finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        finder.findRequiredView(source, R.id.tv_estimate, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the six fields are nulled; the click listeners stay on the views themselves.
     */
    public static void reset(com.veldatia.food.fragment.AddDietFragment target) {
        target.txtTitle = null;
        target.civDietImage = null;
        target.tvDietName = null;
        target.dietTabLayout = null;
        target.dietKeyboard = null;
        target.llContent = null;
    }
}
