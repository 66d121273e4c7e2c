package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

final class NavigationDrawerFragment$$ViewInjector$2 extends DebouncingOnClickListener
{
  final NavigationDrawerFragment target;
  NavigationDrawerFragment$$ViewInjector$2(NavigationDrawerFragment target)
  {
    this.target = target;
  }
  @Override
  public void doClick(View view)
  {
    // Same forwarding as the other listeners. A view that isn't a RelativeLayout makes this cast
    // throw ClassCastException.
    target.onNavItemClick((RelativeLayout)view);
  }
}
