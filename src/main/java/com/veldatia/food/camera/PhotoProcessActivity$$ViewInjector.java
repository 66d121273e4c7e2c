/*
 * Binds the views of a PhotoProcessActivity layout to its fields and wires the template area's
 * click, then clears those fields again. inject looks up each id in source through the ButterKnife
 * Finder, casts the view to the field's type and stores it on the target. reset sets the same
 * eleven fields back to null.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.flyco.tablayout.CommonTabLayout;

public class PhotoProcessActivity$$ViewInjector {

  /**
   * Every lookup is required, so a missing id fails here with the quoted text naming the field,
   * and a cast fails if the layout's view type differs.
   */
  public static void inject(final ButterKnife.Finder finder, final PhotoProcessActivity target, Object source) {
    target.flTools = (FrameLayout) finder.findRequiredView(source, R.id.fl_tools, "field 'flTools'");
    target.ctlTab = (CommonTabLayout) finder.findRequiredView(source, R.id.ctl_tab, "field 'ctlTab'");
    target.mImageView = (ImageView) finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    View view;
    // The template area is both stored and given a listener, so it is looked up once into view and
    // reused for both.
    view = finder.findRequiredView(source, R.id.rl_template, "field 'rlTemplate' and method 'onClick'");
    target.rlTemplate = (RelativeLayout) view;
    // Taps on the template area are forwarded to the activity's onClick, which opens the
    // description editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPhotoBg = (ImageView) finder.findRequiredView(source, R.id.iv_photo_bg, "field 'ivPhotoBg'");
    target.tvPhotoDate = (TextView) finder.findRequiredView(source, R.id.tv_photo_date, "field 'tvPhotoDate'");
    target.tvPhotoDesc = (TextView) finder.findRequiredView(source, R.id.tv_photo_desc, "field 'tvPhotoDesc'");
    target.tvPhotoName = (TextView) finder.findRequiredView(source, R.id.tv_photo_name, "field 'tvPhotoName'");
    target.rlTags = (LinearLayout) finder.findRequiredView(source, R.id.rl_tags, "field 'rlTags'");
    target.llTagLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_tag_layout, "field 'llTagLayout'");
    target.llPhoto = (LinearLayout) finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
  }

  /**
   * Only the fields are nulled; the click listener stays on the template view itself.
   */
  public static void reset(PhotoProcessActivity target) {
    target.flTools = null;
    target.ctlTab = null;
    target.mImageView = null;
    target.rlTemplate = null;
    target.ivPhotoBg = null;
    target.tvPhotoDate = null;
    target.tvPhotoDesc = null;
    target.tvPhotoName = null;
    target.rlTags = null;
    target.llTagLayout = null;
    target.llPhoto = null;
  }
}
