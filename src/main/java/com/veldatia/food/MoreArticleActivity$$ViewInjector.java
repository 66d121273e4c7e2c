/*
 * Finds MoreArticleActivity's article list and its pull-to-refresh container by id and assigns
 * them to the activity's fields; reset sets both fields back to null.
 */
package com.veldatia.food;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

public class MoreArticleActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MoreArticleActivity target, Object source) {
        target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.srlRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    }

    public static void reset(MoreArticleActivity target) {
        target.rvMain = null;
        target.srlRefresh = null;
    }
}
