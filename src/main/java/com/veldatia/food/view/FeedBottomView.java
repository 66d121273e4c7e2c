/*
 * A LinearLayout that implements ChildScrollListener by always reporting that it is at both its
 * top and its bottom. Any caller that checks these flags therefore sees this view at both edges at
 * once, whatever its content.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedBottomView extends LinearLayout implements ChildScrollListener{

    public FeedBottomView(Context context) {
        super(context);
    }

    public FeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isScrollBottom() {
        return true;
    }

    @Override
    public boolean isScrollTop() {
        return true;
    }
}
