package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

final class NavigationDrawerFragment$$ViewInjector$6 extends DebouncingOnClickListener
{
  final NavigationDrawerFragment target;
  NavigationDrawerFragment$$ViewInjector$6(NavigationDrawerFragment target)
  {
    this.target = target;
  }
  @Override
  public void doClick(View view)
  {
    // Routes to the same handler as the other five. The handler's switch ignores any id it doesn't
    // list.
    target.onNavItemClick((RelativeLayout)view);
  }
}
