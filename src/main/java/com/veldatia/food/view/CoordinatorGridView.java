/*
 * A GridView that reports vertical drags to a CoordinatorListener; with no listener it behaves as
 * a plain GridView. On down it records the raw Y. On move it passes the drag distance to
 * onCoordinateScroll, adding the offset captured when the grid first reached its top, and consumes
 * the event if the listener returns true. On up or cancel it clears the top flag and, if the
 * listener reports a drag in progress, calls onSwitch and consumes the event.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CoordinatorGridView extends GridView {


    private static final String TAG = "CoordinatorGridView";

    private CoordinatorListener mListener;
    /**
     * Set the first time isScrollToTop finds the top during a gesture and cleared on up or cancel,
     * so mDragY is captured once per gesture.
     */
    private boolean mIsTop = false;
    private float mDownPositionY;//用户按住时Y轴的位置
    private int mDragY;//滑动到顶部的时候Y轴下拉的小量

    public CoordinatorGridView(Context context) {
        this(context, null);
    }

    public CoordinatorGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener == null) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        int eventY = (int) ev.getRawY();
        int eventX = (int) ev.getRawX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPositionY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTop = false;
                if (mListener.isBeingDragged()) {
                    mListener.onSwitch();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 要判断向下滑动总滑动量,注意向下滑动时（adapterItemView抖动一下的距离）
                int deltaY = (int) (mDownPositionY - eventY);

                boolean result;
                if (isScrollToTop(ev)) {
                    // If the top was reached when the finger was at 450 after a down at 500,
                    // mDragY is 50, and at Y 620 the listener receives -120 + 50 = -70.
                    result = mListener.onCoordinateScroll(eventX, eventY, 0, deltaY + Math.abs(mDragY), true);
                } else {
                    //判断边界
                    result = mListener.onCoordinateScroll(eventX, eventY, 0, deltaY, isScrollToTop(ev));
                }
                if (result) {
                    return true;
                }
                break;
            default:
                break;

        }

        return super.onTouchEvent(ev);
    }

    /**
     * 判断是否滑动到了顶部 mDownPositionY该值需要一直时按住的时候的位置
     */
    private boolean isScrollToTop(MotionEvent ev) {
        boolean result;
        try {
            View topView = getChildAt(0);
            // The grid is at its top only when the first adapter item is visible and its view
            // touches the grid's top edge.
            if ((getFirstVisiblePosition() == 0) && (topView.getTop() == 0)) {
                if (!mIsTop) {
                    // Records how far the finger had travelled from the down point when the top
                    // was first reached.
                    mDragY = (int) (mDownPositionY - ev.getRawY());
                    mIsTop = true;
                }
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public void setCoordinatorListener(CoordinatorListener listener) {
        mListener = listener;
    }
}
