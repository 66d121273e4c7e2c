package com.veldatia.food.fragment;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Toggle that also refreshes the host's options menu whenever the drawer finishes opening or
 * closing.
 */
class NavigationDrawerFragment$1 extends ActionBarDrawerToggle
{
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$1(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes)
  {
    super(activity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
    this.fragment = fragment;
  }
  @Override
  public void onDrawerClosed(View view)
  {
    super.onDrawerClosed(view);
    // getActivity() returns null once the fragment is detached, so without this check a late
    // drawer callback would throw a NullPointerException.
    if (fragment.isAdded())
      fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
  }
  @Override
  public void onDrawerOpened(View view)
  {
    super.onDrawerOpened(view);
    if (fragment.isAdded())
      fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
  }
}
