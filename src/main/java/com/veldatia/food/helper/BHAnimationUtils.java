/*
 * Animates a view's layout height with an integer ValueAnimator and writes each animated value
 * back into the view's layout params, so the parent lays the view out again on every frame.
 */
package com.veldatia.food.helper;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画工具
 */
public class BHAnimationUtils {

    /**
     * Animates the view's layout height from one pixel height to another.
     */
    public static void setWidgetHeight(final View view, int fromHeight, int toHeight, long duration,
                                       TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        // ofInt steps through whole pixels: going from 0 to 300 with a linear interpolator, the
        // frame at the halfway point sets a height of about 150.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reassigning the params through setLayoutParams is what requests a new layout.
                // Changing lp.height alone would not. The view must already have layout params
                // when a frame runs.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        // A null listener is skipped, and the height still animates.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
