package com.veldatia.food.fragment;

import butterknife.ButterKnife.Finder;

public class NavigationDrawerFragment$$ViewInjector
{
  /**
   * Gives six views of source a separate listener each, all calling one handler. findRequiredView
   * throws if an id is missing. reset has nothing to clear because no view fields are kept.
   */
  public static void inject(Finder finder, NavigationDrawerFragment target, Object source)
  {
    finder.findRequiredView(source, 2131558480, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$1(target));
    finder.findRequiredView(source, 2131558486, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$2(target));
    finder.findRequiredView(source, 2131558489, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$3(target));
    finder.findRequiredView(source, 2131558483, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$4(target));
    finder.findRequiredView(source, 2131558495, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$5(target));
    finder.findRequiredView(source, 2131558492, "method 'nMyClick'").setOnClickListener(new NavigationDrawerFragment$$ViewInjector$6(target));
  }

  public static void reset(NavigationDrawerFragment target)
  {
  }
}
