/*
 * Binds ProfileActivity's views and row clicks through a ButterKnife.Finder. inject looks up six
 * display views by id, casts them and stores them in the activity's fields. It then gives each of
 * six row containers a DebouncingOnClickListener that forwards the click to target.onClick. reset
 * nulls the six view fields but leaves the listeners on their views. Each findRequiredView call
 * carries a description of its binding, which ButterKnife reports when the view is absent from
 * source.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.ProfileActivity target, Object source) {
    // Each cast must match the widget type in the layout; the fields are package-visible on the
    // activity so they can be assigned here directly.
    target.mTvAccountGender = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_account_gender, "field 'mTvAccountGender'");
    target.mTvAccountBirthday = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_account_birthday, "field 'mTvAccountBirthday'");
    target.mTvAccountHeight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_account_height, "field 'mTvAccountHeight'");
    target.mTvAccountWeight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_account_weight, "field 'mTvAccountWeight'");
    target.civAvatar = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
    target.tvAccountName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
    // One local is reused for all six rows: each lookup replaces it before its listener is set,
    // and every listener captures the final target, not view.
    View view;
    view = finder.findRequiredView(source, R.id.rl_account_gender, "method 'onClick'");
    // DebouncingOnClickListener drops a click that comes too soon after one it already passed on,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_birthday, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_height, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_weight, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_avatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_name, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * After this, any later access to the six view fields finds null; the row listeners set in
   * inject stay attached.
   */
  public static void reset(com.veldatia.food.ProfileActivity target) {
    target.mTvAccountGender = null;
    target.mTvAccountBirthday = null;
    target.mTvAccountHeight = null;
    target.mTvAccountWeight = null;
    target.civAvatar = null;
    target.tvAccountName = null;
  }
}
