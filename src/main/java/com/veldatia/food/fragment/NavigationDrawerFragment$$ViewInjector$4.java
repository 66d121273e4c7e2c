package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

final class NavigationDrawerFragment$$ViewInjector$4 extends DebouncingOnClickListener
{
  final NavigationDrawerFragment target;
  NavigationDrawerFragment$$ViewInjector$4(NavigationDrawerFragment target)
  {
    this.target = target;
  }
  @Override
  public void doClick(View view)
  {
    // Delegates to onNavItemClick. The bound view must be a RelativeLayout or the cast fails.
    target.onNavItemClick((RelativeLayout)view);
  }
}
