/*
 * Binds the edit dialog's title, name and calorie text views, its diet keyboard and its meal tab
 * layout by id. The cancel, commit and delete views are all routed to the fragment's single
 * onClick(View), which tells them apart by the id of the view it receives. Each button gets its
 * own DebouncingOnClickListener. reset sets the five fields back to null but leaves the button
 * listeners attached.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class EditDietFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EditDietFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
        target.txt_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
        target.txt_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_calory, "field 'txt_calory'");
        target.txt_calory = (TextView) view;
        view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
        target.diet_keyboard = (DietKeyboard) view;
        view = finder.findRequiredView(source, R.id.diet_tab_layout, "field 'dietTabLayout'");
        target.dietTabLayout = (BooheeTabLayout) view;
        // The one view variable is reused for each button. Each listener is attached before the
        // variable is reassigned, and it passes the clicked view p0 on so the fragment can switch
        // on its id.
        view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The three buttons are not stored in fields, so only the five bound views are cleared here.
     */
    public static void reset(EditDietFragment target) {
        target.txt_title = null;
        target.txt_name = null;
        target.txt_calory = null;
        target.diet_keyboard = null;
        target.dietTabLayout = null;
    }
}
