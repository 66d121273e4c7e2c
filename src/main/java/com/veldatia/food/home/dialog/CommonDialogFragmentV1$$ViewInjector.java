/*
 * Binds the dialog's four views into a CommonDialogFragmentV1 and routes both button clicks to its
 * onClick, while reset clears the bound fields again.
 */
package com.veldatia.food.home.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class CommonDialogFragmentV1$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CommonDialogFragmentV1 target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is absent from source, so the
        // layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.tv_left_button, "field 'tv_left_button' and method 'onClick'");
        target.tv_left_button = (TextView) view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession. Both buttons
        // share the same handler, which tells them apart by view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_right_button, "field 'tv_right_button' and method 'onClick'");
        target.tv_right_button = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
        target.tv_detail = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
        target.iv_icon = (ImageView) view;
    }

    /**
     * Only nulls the four fields; the click listeners set in inject stay on the views.
     */
    public static void reset(CommonDialogFragmentV1 target) {
        target.tv_left_button = null;
        target.tv_right_button = null;
        target.tv_detail = null;
        target.iv_icon = null;
    }
}
