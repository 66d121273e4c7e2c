/*
 * Binds the activity's description field, tab strip and view pager to their layout views by id,
 * and clears those references again on reset.
 */
package com.veldatia.food;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class EditPhotoMessageActivity$$ViewInjector {
  /**
   * Each lookup is required, and the quoted string names the field in the error raised when a view
   * id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.EditPhotoMessageActivity target, Object source) {
    target.etDesc = (android.widget.EditText) finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.slidingTabs = (com.veldatia.food.view.NormalPagerSlidingTabStrip) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.viewpager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Nulls the three view references so the activity no longer holds them.
   */
  public static void reset(com.veldatia.food.EditPhotoMessageActivity target) {
    target.etDesc = null;
    target.slidingTabs = null;
    target.viewpager = null;
  }
}
