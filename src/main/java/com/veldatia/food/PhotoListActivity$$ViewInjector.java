/*
 * Binds PhotoListActivity's rvMain and llNone to the views rv_main and ll_none, and reset clears
 * both references.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class PhotoListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PhotoListActivity activity, Object source)
  {
    // The quoted string names the field in the error ButterKnife raises when the required view is
    // missing.
    activity.rvMain = 
      ((RecyclerView)finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'"));
    activity.llNone = 
      ((LinearLayout)finder.findRequiredView(source, R.id.ll_none, "field 'llNone'"));
  }

  public static void reset(PhotoListActivity activity)
  {
    activity.rvMain = null;
    activity.llNone = null;
  }
}
