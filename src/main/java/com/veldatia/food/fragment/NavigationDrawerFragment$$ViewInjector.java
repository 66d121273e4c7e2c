/*
 * Connects the navigation drawer's section views to NavigationDrawerFragment.onNavItemClick. The
 * fragment's onCreateView calls ButterKnife.inject(this, rootView), which reaches inject here with
 * the inflated root as source. inject looks up six views by resource ID and gives each a click
 * listener that forwards to the same handler, so the fragment's switch tells the sections apart.
 * reset has nothing to undo.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class NavigationDrawerFragment$$ViewInjector
{
  public static void inject(Finder finder, final NavigationDrawerFragment target, Object source)
  {
    // findRequiredView throws if source has no view with this ID, and the description string names
    // the bound method in that error. The same pattern repeats for all six IDs.
    finder.findRequiredView(source, 2131558480, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The click only reaches the fragment if the view really is a RelativeLayout, since the
        // cast runs on each click. DebouncingOnClickListener drops rapid repeat taps.
        target.onNavItemClick((RelativeLayout)view);
      }
    });
    finder.findRequiredView(source, 2131558486, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onNavItemClick((RelativeLayout)view);
      }
    });
    finder.findRequiredView(source, 2131558489, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onNavItemClick((RelativeLayout)view);
      }
    });
    finder.findRequiredView(source, 2131558483, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onNavItemClick((RelativeLayout)view);
      }
    });
    finder.findRequiredView(source, 2131558495, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onNavItemClick((RelativeLayout)view);
      }
    });
    finder.findRequiredView(source, 2131558492, "method 'onNavItemClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onNavItemClick((RelativeLayout)view);
      }
    });
  }

  /**
   * inject stores no views on target, so there are no references to clear.
   */
  public static void reset(NavigationDrawerFragment target)
  {
  }
}
