/*
 * Binds the upload fragment's list view and empty-state layout from the source by id and sets both
 * fields back to null in reset. No click handlers are wired here.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class DietUploadFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DietUploadFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.blvContent = (BooheeListView) view;
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.llNone = (LinearLayout) view;
    }

    public static void reset(DietUploadFragment target) {
        target.blvContent = null;
        target.llNone = null;
    }
}
