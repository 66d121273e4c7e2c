/*
 * Wires the favorites fragment's list view and empty-state layout from a view hierarchy and clears
 * them on reset. ButterKnife's findRequiredView raises an error quoting the field description when
 * an id is not found.
 */
package com.veldatia.food.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class FeedFavoriteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FeedFavoriteFragment target, Object source) {
        target.blvContent = (BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.llNone = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    }

    public static void reset(com.veldatia.food.fragment.FeedFavoriteFragment target) {
        target.blvContent = null;
        target.llNone = null;
    }
}
