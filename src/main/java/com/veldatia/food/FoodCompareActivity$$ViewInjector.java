/*
 * Binds FoodCompareActivity's two food slots and its nutrition table to fields, and sends taps on
 * both icons and both delete images to its onClick. Each side has an icon, a name text and a
 * delete image. The icons and delete images are stored and also get a DebouncingOnClickListener,
 * while the name texts and llCompareContent are only stored. Every lookup uses findRequiredView,
 * so a layout lacking any of these ids fails during inject. reset nulls all seven fields.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCompareActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FoodCompareActivity target, Object source) {
        View view;
        // One local view variable is reused for each lookup that needs both a field and a click
        // listener.
        view = finder.findRequiredView(source, R.id.iv_left_icon, "field 'ivLeftIcon' and method 'onClick'");
        target.ivLeftIcon = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        target.tvLeftName = (TextView) finder.findRequiredView(source, R.id.tv_left_name, "field 'tvLeftName'");
        view = finder.findRequiredView(source, R.id.iv_left_delete, "field 'ivLeftDelete' and method 'onClick'");
        target.ivLeftDelete = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_right_icon, "field 'ivRightIcon' and method 'onClick'");
        target.ivRightIcon = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        target.tvRightName = (TextView) finder.findRequiredView(source, R.id.tv_right_name, "field 'tvRightName'");
        view = finder.findRequiredView(source, R.id.iv_right_delete, "field 'ivRightDelete' and method 'onClick'");
        target.ivRightDelete = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        target.llCompareContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_compare_content, "field 'llCompareContent'");
    }

    /**
     * Only the fields are cleared; the click listeners stay set on the views.
     */
    public static void reset(FoodCompareActivity target) {
        target.ivLeftIcon = null;
        target.tvLeftName = null;
        target.ivLeftDelete = null;
        target.ivRightIcon = null;
        target.tvRightName = null;
        target.ivRightDelete = null;
        target.llCompareContent = null;
    }
}
