/*
 * Binds the views of PhotoDetailActivity's layout to the activity's fields and routes clicks on
 * four of them to its single onClick(View). inject looks up each id under source and casts it into
 * the matching field. The comment button gets only a listener, with no field. reset nulls the nine
 * fields again. inject has to run after the layout has been set, because every lookup is a
 * required one.
 */
package com.veldatia.food;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoDetailActivity$$ViewInjector
{
  /**
   * The quoted string names the field or method the view is bound to; ButterKnife puts it in the
   * failure message when the id is not found under source.
   */
  public static void inject(ButterKnife.Finder finder, final PhotoDetailActivity target, Object source)
  {
    View likeView = finder.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'onClick'");
    target.rlLike = ((RelativeLayout)likeView);
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a fast double tap reaches target.onClick once.
    likeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View commentView = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onClick'");
    target.rlComment = ((RelativeLayout)commentView);
    commentView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View foodDetailView = finder.findRequiredView(source, R.id.rl_food_detail, "field 'rlFoodDetail' and method 'onClick'");
    target.rlFoodDetail = ((RelativeLayout)foodDetailView);
    foodDetailView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.llCommentLayout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_comment_layout, "field 'llCommentLayout'"));
    target.etComment = ((EditText)finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"));
    target.tvLike = ((TextView)finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'"));
    target.ivLike = ((ImageView)finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"));
    target.rvComment = ((RecyclerView)finder.findRequiredView(source, R.id.rv_main, "field 'rvComment'"));
    target.srlRefresh = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'"));
    // btn_comment has no field on the activity, so only its listener is installed and the view
    // itself is not kept.
    finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears only the nine view fields; the click listeners stay attached to the views.
   */
  public static void reset(PhotoDetailActivity target)
  {
    target.rlLike = null;
    target.rlComment = null;
    target.rlFoodDetail = null;
    target.llCommentLayout = null;
    target.etComment = null;
    target.tvLike = null;
    target.ivLike = null;
    target.rvComment = null;
    target.srlRefresh = null;
  }
}
