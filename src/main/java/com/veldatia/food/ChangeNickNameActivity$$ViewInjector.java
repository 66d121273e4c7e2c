/*
 * Binds the required et_account EditText to etAccount in inject and clears it in reset.
 * findRequiredView uses the field description when the view is absent.
 */
package com.veldatia.food;

import android.widget.EditText;

import butterknife.ButterKnife;

public class ChangeNickNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.veldatia.food.ChangeNickNameActivity target, Object source) {
    target.etAccount = (EditText) finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
  }

  public static void reset(com.veldatia.food.ChangeNickNameActivity target) {
    target.etAccount = null;
  }
}
