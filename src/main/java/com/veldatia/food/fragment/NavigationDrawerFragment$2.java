package com.veldatia.food.fragment;

class NavigationDrawerFragment$2 implements Runnable
{
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$2(NavigationDrawerFragment fragment)
  {
    this.fragment = fragment;
  }
  @Override
  public void run()
  {
    // setUp always assigns drawerToggle before posting this, so the field is set when it runs.
    fragment.drawerToggle.syncState();
  }
}
