/*
 * Binds MeFragment's header views to its fields and sends clicks on nine layout views to its
 * single onClick method, then clears those fields again in reset. inject looks each id up in the
 * given source through the finder. It casts and stores the three views the fragment keeps as
 * fields, and gives every view it looks up a listener that forwards the clicked view to
 * target.onClick. reset clears only those three fields; the listeners stay attached to the views
 * themselves.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source) {
    View view;
    // The description string names the field and method that need this id, so the failure raised
    // when the layout lacks the view says what asked for it.
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onClick'");
    target.civAvatar = (CircleImageView) view;
    // DebouncingOnClickListener lets only the first of several rapid clicks reach doClick, so a
    // double tap opens one screen rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName' and method 'onClick'");
    target.tvNickName = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_profile, "field 'tvChangeProfile' and method 'onClick'");
    target.tvChangeProfile = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view and the five below are only click sources and no field holds them, so the fragment
    // reaches them through its rootView when it needs them.
    view = finder.findRequiredView(source, R.id.view_item_food_upload, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_my_favorite, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_photo_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_recipe_list, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_item_plan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the three fields stored by inject are cleared here.
   */
  public static void reset(MeFragment target) {
    target.civAvatar = null;
    target.tvNickName = null;
    target.tvChangeProfile = null;
  }
}
