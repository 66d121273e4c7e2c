/*
 * Binds the fragment's single RecyclerView field from its layout by id, and nulls it again on
 * reset so later callbacks can tell the view is gone.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoFilterFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PhotoFilterFragment target, Object source) {
        target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    }

    public static void reset(PhotoFilterFragment target) {
        target.rvMain = null;
    }
}
