/*
 * Binds the rv_feed_list RecyclerView to target.rvList on inject and clears that field on reset.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

public class FeedListActivity$$ViewInjector
{
  public static void inject ( ButterKnife.Finder finder, FeedListActivity target, Object source )
  {
    target.rvList = ((RecyclerView)finder.findRequiredView(source, R.id.rv_feed_list, "field 'rvList'"));
  }

  public static void reset ( FeedListActivity target )
  {
    target.rvList = null;
  }
}
