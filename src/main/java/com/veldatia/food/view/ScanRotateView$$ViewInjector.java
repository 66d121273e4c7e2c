/*
 * Binds the three ring views of ScanRotateView by resource id. inject looks each one up as a
 * required view in the source through the finder and casts it to its ring type, and reset sets the
 * same three fields back to null.
 */
package com.veldatia.food.view;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class ScanRotateView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.ScanRotateView target, Object source) {
    target.sevExternalView = (com.veldatia.food.view.ScanExternalView) finder.findRequiredView(source, R.id.sev_external_view, "field 'sevExternalView'");
    target.smvMiddleView = (com.veldatia.food.view.ScanMiddleView) finder.findRequiredView(source, R.id.smv_middle_view, "field 'smvMiddleView'");
    target.sivInternalView = (com.veldatia.food.view.ScanInternalView) finder.findRequiredView(source, R.id.siv_internal_view, "field 'sivInternalView'");
  }

  public static void reset(com.veldatia.food.view.ScanRotateView target) {
    target.sevExternalView = null;
    target.smvMiddleView = null;
    target.sivInternalView = null;
  }
}
