/*
 * The view's own scrollY is the page position. It runs from 0, with the top child filling the
 * view, to mBottomViewHeight, with the bottom child fully shown. Layout stacks the children, so
 * scrolling by the bottom height brings the bottom child into view. onInterceptTouchEvent takes a
 * gesture only once a move passes the touch slop in a direction that canTakeOver allows.
 * onTouchEvent then scrolls by the finger's movement, clamped to that range.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Scrolls a full-height top child (the article) and a bottom child below it (related items) as
 * one page. The children scroll their own content first: this view takes over a drag upwards once
 * the top child is at its bottom, and a drag downwards once the bottom child is at its top.
 */
public class MultipleScrollView extends ViewGroup {
    /**
     * A move must exceed this distance before this view considers taking over, so taps and small
     * jitter stay with the children.
     */
    private final int mTouchSlop;
    private View mTopChild;
    private View mBottomChild;
    /**
     * This is also the largest scrollY, so a value of 0 means the page cannot scroll.
     */
    private int mBottomViewHeight;
    private float mLastY;
    private boolean mDragging;

    public MultipleScrollView(Context context) {
        this(context, null);
    }

    public MultipleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends View & ChildScrollListener> void setTopChild(T child) {
        mTopChild = child;
    }

    public <T extends View & ChildScrollListener> void setBottomChild(T child) {
        mBottomChild = child;
    }

    /**
     * The height (px) of the bottom child, which is also how far this view scrolls.
     */
    public void setBottomViewHeight(int height) {
        mBottomViewHeight = height;
        // Clamps the current position when the bottom child shrinks. For example, at 600 with a
        // new height of 400 the page moves to 400.
        if (getScrollY() > height) {
            scrollTo(0, height);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The bottom child is measured at mBottomViewHeight, even when that is 0, and every
            // other child gets the full height.
            int childHeight = child == mBottomChild ? mBottomViewHeight : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A gone child takes no space, so the next child moves up into its place.
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts without a takeover, and this sets the baseline for the slop
                // test.
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // The distance is measured from the down point, so the slop can build up over
                // several moves.
                if (Math.abs(dy) > mTouchSlop && canTakeOver(dy)) {
                    mDragging = true;
                    // Rebasing here means onTouchEvent scrolls only by the movement that follows
                    // the takeover.
                    mLastY = ev.getY();
                }
                break;
            default:
                // An up or cancel event ends any takeover.
                mDragging = false;
                break;
        }
        return mDragging;
    }

    /**
     * dy < 0: the finger moves up.
     */
    private boolean canTakeOver(float dy) {
        // Moving up is allowed while the page is not fully scrolled, and only if the page has
        // already moved or the top child has no more to scroll.
        if (dy < 0) {
            return getScrollY() < mBottomViewHeight
                    && (getScrollY() > 0 || atBottom(mTopChild));
        }
        // Moving down is allowed only when the page is scrolled at all and the bottom child is at
        // its own top.
        return getScrollY() > 0 && atTop(mBottomChild);
    }

    private static boolean atBottom(View child) {
        // A child that does not implement the interface counts as being at its end, so the page
        // takes over from it at once.
        return !(child instanceof ChildScrollListener) || ((ChildScrollListener) child).isScrollBottom();
    }

    private static boolean atTop(View child) {
        return !(child instanceof ChildScrollListener) || ((ChildScrollListener) child).isScrollTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Returning true on the down event keeps the rest of the gesture coming here when
                // no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy and scrolls the page down. For example,
                // last 500, now 470, scrollY 100 and height 400 give a target of 130.
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int target = Math.max(0, Math.min(mBottomViewHeight, getScrollY() + dy));
                scrollTo(0, target);
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
