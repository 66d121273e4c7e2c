/*
 * Binds PhotoPostActivity's image and description views from the given source and sends image taps
 * to its onClick through a debouncing listener; reset clears both fields again.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoPostActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PhotoPostActivity target, Object source)
  {
    // The description string goes into the error ButterKnife raises if the view is not found.
    View imageView = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = ((ImageView)imageView);
    imageView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick();
      }
    });
    target.etDesc = ((EditText)finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'"));
  }

  public static void reset(PhotoPostActivity activity)
  {
    activity.image = null;
    activity.etDesc = null;
  }
}
