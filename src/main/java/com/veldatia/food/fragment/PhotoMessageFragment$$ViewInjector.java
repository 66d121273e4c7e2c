/*
 * Binds the RecyclerView field and sends debounced clicks on the change button to target.onClick,
 * which takes no arguments. reset clears only the field; the button's listener stays on the old
 * view.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoMessageFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoMessageFragment target, Object source) {
        target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        View view;
        view = finder.findRequiredView(source, R.id.bt_change, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    public static void reset(PhotoMessageFragment target) {
        target.rvMain = null;
    }
}
