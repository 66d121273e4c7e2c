package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

final class NavigationDrawerFragment$$ViewInjector$3 extends DebouncingOnClickListener
{
  final NavigationDrawerFragment target;
  NavigationDrawerFragment$$ViewInjector$3(NavigationDrawerFragment target)
  {
    this.target = target;
  }
  @Override
  public void doClick(View view)
  {
    // Debounced click goes to onNavItemClick, which tells sections apart only by the view id.
    target.onNavItemClick((RelativeLayout)view);
  }
}
