package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.view.MotionEvent;

import com.veldatia.food.util.ViewUtils;

/**
 * Swipe back: a drag that starts at the left edge of the screen and goes right over a third of the
 * screen width, more sideways than up or down, finishes the activity. The touches still reach the
 * page's views.
 */
public class SwipeBackHelper {
    private final Activity mActivity;
    private final int mEdgeSize;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public SwipeBackHelper(Activity activity) {
        mActivity = activity;
        mEdgeSize = ViewUtils.dip2px(activity, 20);
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mTracking = mDownX <= mEdgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && Math.abs(ev.getRawY() - mDownY) > ev.getRawX() - mDownX + mEdgeSize) {
                    mTracking = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                int width = mActivity.getResources().getDisplayMetrics().widthPixels;
                if (mTracking && ev.getRawX() - mDownX > width / 3f) {
                    mActivity.finish();
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                mTracking = false;
                break;
            default:
                break;
        }
    }
}
