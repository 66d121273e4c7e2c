/*
 * Copies the tab bar found by its id in the source into the home activity's field, failing if it
 * is absent; reset nulls that field again.
 */
package com.veldatia.food;

import android.support.design.widget.TabLayout;

import butterknife.ButterKnife;

public class HomeActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.veldatia.food.HomeActivity target, Object source)
	{
		target.viewTabs = (TabLayout) finder.findRequiredView(source, com.veldatia.food.R.id.view_tabs, "field 'viewTabs'");
	}

	public static void reset(com.veldatia.food.HomeActivity target)
	{
		target.viewTabs = null;
	}
}
