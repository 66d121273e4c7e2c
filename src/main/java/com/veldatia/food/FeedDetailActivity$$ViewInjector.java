/*
 * Binds the feed detail screen's views onto the activity's fields and routes clicks to its single
 * onClick handler. inject looks up each view by id in source and casts it to the field's type; the
 * description string names the field or method in the failure message if that view is absent.
 * rl_goods is both stored in a field and given a click listener, while rl_share and rl_collect
 * only get listeners. Each listener is a DebouncingOnClickListener that forwards to
 * target.onClick. reset nulls the seven stored fields; the two listener-only views hold no field,
 * so there is nothing to clear for them.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;

public class FeedDetailActivity$$ViewInjector
{
  public static void inject ( ButterKnife.Finder finder, final FeedDetailActivity target, Object source )
  {
    target.webView = ((FeedDetailWebView)finder.findRequiredView(source, R.id.wv_content, "field 'webView'"));
    View goodsView = finder.findRequiredView(source, R.id.rl_goods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = ((RelativeLayout)goodsView);
    goodsView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick ( View view )
      {
        target.onClick(view);
      }
    });
    target.mProgressBar = ((ProgressBar)finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'"));
    target.ivCollect = ((ImageView)finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'"));
    target.tvCollect = ((TextView)finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'"));
    target.fbvView = ((FeedBottomView)finder.findRequiredView(source, R.id.fbv_view, "field 'fbvView'"));
    target.mScrollView = ((MultipleScrollView)finder.findRequiredView(source, R.id.msv_view, "field 'mScrollView'"));
    View shareView = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    shareView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick ( View view )
      {
        target.onClick(view);
      }
    });
    View collectView = finder.findRequiredView(source, R.id.rl_collect, "method 'onClick'");
    collectView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick ( View view )
      {
        target.onClick(view);
      }
    });
  }

  public static void reset ( FeedDetailActivity target )
  {
    target.webView = null;
    target.rlGoods = null;
    target.mProgressBar = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.fbvView = null;
    target.mScrollView = null;
  }
}
