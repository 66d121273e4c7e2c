/*
 * Binds the message view into an OpenVipDialogFragment and sends clicks on its confirm and close
 * views to the fragment's onClick.
 */
package com.veldatia.food.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class OpenVipDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OpenVipDialogFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
        target.tv_detail = (TextView) view;
        // btn_one and ic_dialog_close only get debounced click listeners and are not stored on the
        // target, but findRequiredView still fails if either id is absent from the layout.
        view = finder.findRequiredView(source, R.id.btn_one, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.ic_dialog_close, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * tv_detail is the only bound field, so it is the only one cleared.
     */
    public static void reset(OpenVipDialogFragment target) {
        target.tv_detail = null;
    }
}
