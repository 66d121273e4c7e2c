/*
 * Binds PhotoTagFragment's four view fields from a layout source and clears them again. inject
 * looks up each id as a required view through the ButterKnife finder and casts it to the field's
 * widget type. reset nulls the same four fields, so the fragment keeps no views once its layout is
 * gone.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoTagFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoTagFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rv_tags, "field 'rvMain'");
    target.rvMain = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_no_tags, "field 'tvNoTags'");
    target.tvNoTags = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
    target.llTag = (LinearLayout) view;
  }

  public static void reset(PhotoTagFragment target) {
    target.cbSelect = null;
    target.rvMain = null;
    target.tvNoTags = null;
    target.llTag = null;
  }
}
