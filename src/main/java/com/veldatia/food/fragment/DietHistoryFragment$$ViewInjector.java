/*
 * Binds the history fragment's three layout fields to views found in the source by id. It also
 * routes clicks on the clear-history view to the fragment's no-argument onClick through a
 * debouncing listener. reset sets the three fields back to null.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class DietHistoryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DietHistoryFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_history_content, "field 'll_history_content'");
        target.ll_history_content = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
        target.ll_history = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.llNone = (LinearLayout) view;
        // The clear view is looked up only to attach the listener; no field keeps it, so reset has
        // nothing of it to clear and the listener stays on the view.
        view = finder.findRequiredView(source, R.id.rl_history_clear, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick();
            }
        });
    }

    public static void reset(DietHistoryFragment target) {
        target.ll_history_content = null;
        target.ll_history = null;
        target.llNone = null;
    }
}
