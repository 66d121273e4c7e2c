package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

final class NavigationDrawerFragment$$ViewInjector$1 extends DebouncingOnClickListener
{
  final NavigationDrawerFragment target;
  NavigationDrawerFragment$$ViewInjector$1(NavigationDrawerFragment target)
  {
    this.target = target;
  }
  @Override
  public void doClick(View view)
  {
    // Forwards each debounced click to the shared handler. The cast throws if the bound view isn't
    // a RelativeLayout.
    target.onNavItemClick((RelativeLayout)view);
  }
}
