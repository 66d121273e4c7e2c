/*
 * Decides for each gesture whether the refresh layout may intercept it. ACTION_DOWN records the
 * start point. Once a move goes past the touch slop and is wider than it is tall, the rest of the
 * gesture is left to the children.
 */
package com.veldatia.food.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves mostly sideways drags to its children (e.g. a pager or a
 * horizontal list inside it), so only a vertical pull refreshes.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is marked horizontal, every later move returns false at once.
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example: with a slop of 16, a move of dx 20 and dy 10 turns horizontal, while dx
                // 20 and dy 30 goes on to SwipeRefreshLayout.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            default:
                // Any other action, such as up or cancel, clears the flag before the next gesture.
                mHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
