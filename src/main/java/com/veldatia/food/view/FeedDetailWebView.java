/*
 * A WebView that reports through ChildScrollListener whether it is scrolled to its top or bottom.
 * The bottom flag is recomputed on every scroll change, while the top is read live from the
 * current scroll position.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FeedDetailWebView extends WebView implements ChildScrollListener {

    /**
     * Stays false until the first scroll change, even if the content fits inside the view.
     */
    private boolean isScrollBottom = false; //是否滑动到底部

    public FeedDetailWebView(Context context) {
        super(context);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height times scale gives the rendered height in pixels, and anything within 2 px
        // counts as the bottom; for example, content 1000 at scale 1.5 with height 800 and scrollY
        // 699 leaves 1, so the flag is set.
        if ((getContentHeight() * getScale() - (getHeight() + getScrollY())) <= 2) {
            isScrollBottom = true;
        } else {
            isScrollBottom = false;
        }
    }

    @Override
    public boolean isScrollBottom() {
        return isScrollBottom;
    }

    @Override
    public boolean isScrollTop() {
        return getScrollY() == 0;
    }
}
