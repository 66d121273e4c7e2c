/*
 * Binds the favourites fragment's list view and empty-state layout by id, failing if either is
 * missing. reset nulls both fields once the view is gone.
 */
package com.veldatia.food.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class DietFavoriteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.DietFavoriteFragment target, Object source) {
        target.blvContent = (BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.llNone = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    }

    public static void reset(com.veldatia.food.fragment.DietFavoriteFragment target) {
        target.blvContent = null;
        target.llNone = null;
    }
}
